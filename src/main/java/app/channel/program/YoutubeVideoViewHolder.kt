package app.channel.program

import android.support.v4.media.f_2
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.epochtv.R

/**
 * Row for view types 3 and 4. Unlike the default video row, it is a plain ViewHolder and never
 * calls bind(); only the static fields are filled.
 */
internal class YoutubeVideoViewHolder(
        val adapter: ProgramAdapter,
        view: View
) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    val categoryView: TextView = itemView.findViewById(R.id.news_category)
    val timeView: TextView = itemView.findViewById(R.id.news_time)
    val titleView: TextView = itemView.findViewById(R.id.news_title)
    val bookmarkIcon: ImageView = itemView.findViewById(R.id.bookmark_icon)
    val videoMeta: f_2 = f_2(view)

    companion object {
        const val VIEW_TYPE_YOUTUBE = 0
    }
}
