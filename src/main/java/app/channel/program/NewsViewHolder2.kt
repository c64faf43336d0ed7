/*
 * Holds the views of one news row, found once when the holder is created so the adapter can fill
 * them without looking them up again. It keeps the owning ProgramAdapter, and a NewsActionHolder
 * built on the same row view.
 */
package app.channel.program

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.epochtv.R

class NewsViewHolder2(
    val owner: ProgramAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup uses !!, so a row layout without any of these ids throws while the holder is
     * built.
     */
    val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.thumbnail)!!
    val category: TextView = itemView.findViewById<TextView>(R.id.news_category)!!
    val time: TextView = itemView.findViewById<TextView>(R.id.news_time)!!
    val title: TextView = itemView.findViewById<TextView>(R.id.news_title)!!
    val bookmarkIcon: ImageView = itemView.findViewById<ImageView>(R.id.bookmark_icon)!!
    /**
     * Built on the whole row view rather than on one of the child views above.
     */
    val helper = android.support.v4.media.NewsActionHolder(itemView)

    /** The same views under the names the adapter binds them by. */
    val titleView: TextView get() = title
    val categoryView: TextView get() = category
    val timeView: TextView get() = time

    companion object {
        const val viewType = 0
    }
}
