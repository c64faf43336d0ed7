package sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The title row of one section in the list of [owner]; a tap opens the section's channel page. */
class SectionViewHolder(val owner: Owner, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The list that shows the sections; [host] is the screen that shows the list. */
    interface Owner {
        val host: SectionFragment?
    }
}
