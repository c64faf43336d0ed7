/*
 * Holds a section title row, which ProgramAdapter inflates but does not bind.
 */
package app.channel.program

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
