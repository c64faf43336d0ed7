/*
 * Holds the views of one post row: thumbnail, category, author, round avatar and the expandable
 * description with its two toggle buttons. The views are found once, when the holder is built, and
 * the adapter binds them through these fields.
 */
package app.channel.program

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.epochtv.R
import com.lorlevex.news.view.ReadMoreTextView
import de.hdodenhof.circleimageview.CircleImageView

class PostViewHolder(
    val owner: ProgramAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each !! throws if the row layout lacks that id.
     */
    val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.thumbnail)!!
    val category: TextView = itemView.findViewById<TextView>(R.id.category)!!
    val author: TextView = itemView.findViewById<TextView>(R.id.author)!!
    val avatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.avatar)!!
    /**
     * A ReadMoreTextView. ReadMoreClickListener sets its trim length.
     */
    val description: ReadMoreTextView = itemView.findViewById<ReadMoreTextView>(R.id.desc)!!
    /**
     * After a ReadMoreClickListener click, this button is shown and showLessButton is hidden.
     */
    val readMoreButton: TextView = itemView.findViewById<TextView>(R.id.read_more_btn)!!
    val showLessButton: TextView = itemView.findViewById<TextView>(R.id.show_less_btn)!!

    companion object {
        const val viewType = 0
    }
}
