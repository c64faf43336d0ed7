/*
 * Holds the views of a default channel video row. The base VideoViewHolder receives the adapter's
 * videoContainer and supplies the thumbnail, durationView and bind used by ProgramAdapter.
 */
package app.channel.program

import android.support.v4.media.NewsActionHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.video.ui.VideoViewHolder
import com.lorlevex.epochtv.R

internal class DefaultVideoViewHolder(
        val adapter: ProgramAdapter,
        view: View
) : VideoViewHolder(view, adapter.videoContainer) {
    /**
     * Each lookup ends in !!, so a layout missing one of these ids fails with a
     * NullPointerException as soon as the holder is built.
     */
    val categoryView: TextView = itemView.findViewById<TextView>(R.id.news_category)!!
    val timeView: TextView = itemView.findViewById<TextView>(R.id.news_time)!!
    val titleView: TextView = itemView.findViewById<TextView>(R.id.news_title)!!
    val bookmarkIcon: ImageView = itemView.findViewById<ImageView>(R.id.bookmark_icon)!!
    val videoMeta: NewsActionHolder = NewsActionHolder(view)

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
    }
}
