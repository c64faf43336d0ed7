/*
 * Holds the views of a YouTube program row, which ProgramAdapter fills for view types 3 and 4.
 * Unlike the default video holder it extends plain RecyclerView.ViewHolder and finds its own
 * thumbnail.
 */
package app.channel.program

import android.support.v4.media.NewsActionHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.epochtv.R

internal class YoutubeVideoViewHolder(
        val adapter: ProgramAdapter,
        view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Every lookup ends in !!, so a layout missing one of these ids fails as soon as the holder is
     * built.
     */
    val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.thumbnail)!!
    val categoryView: TextView = itemView.findViewById<TextView>(R.id.news_category)!!
    val timeView: TextView = itemView.findViewById<TextView>(R.id.news_time)!!
    val titleView: TextView = itemView.findViewById<TextView>(R.id.news_title)!!
    val bookmarkIcon: ImageView = itemView.findViewById<ImageView>(R.id.bookmark_icon)!!
    val videoMeta: NewsActionHolder = NewsActionHolder(view)

    companion object {
        const val VIEW_TYPE_YOUTUBE = 0
    }
}
