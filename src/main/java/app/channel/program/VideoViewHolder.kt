/*
 * Holds the views of one video row, found once when the holder is built. The views include
 * duration, play icon and bookmark icon. It keeps the owning ProgramAdapter and a NewsActionHolder
 * built on the row view.
 */
package app.channel.program

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.epochtv.R

class VideoViewHolder(
    val owner: ProgramAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! on each lookup throws if the video layout lacks that id.
     */
    val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)!!
    val category: TextView = itemView.findViewById<TextView>(R.id.news_category)!!
    val time: TextView = itemView.findViewById<TextView>(R.id.news_time)!!
    val title: TextView = itemView.findViewById<TextView>(R.id.news_title)!!
    /**
     * The duration label exists only in this holder, not in the news row.
     */
    val duration: TextView = itemView.findViewById<TextView>(R.id.video_duration)!!
    val bookmarkIcon: ImageView = itemView.findViewById<ImageView>(R.id.bookmark_icon)!!
    val playIcon: ImageView = itemView.findViewById<ImageView>(R.id.icon_play)!!
    val helper = android.support.v4.media.NewsActionHolder(itemView)
}
