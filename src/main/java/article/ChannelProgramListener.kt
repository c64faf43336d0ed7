package article

import androidx.recyclerview.widget.RecyclerView
import app.feed.items.PostItem
import app.ui.PlayerFeedListener
import app.video.ui.VideoViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * The inline-player callbacks of the channel page under the names the page implements them. It is
 * a [PlayerFeedListener], so the page can be handed to the list helpers and row holders of the
 * other feeds; each feed callback goes to the page's own method.
 */
interface ChannelProgramListener : PlayerFeedListener {

    /** A row became the visible one; start its video. */
    fun onItemVisible(viewHolder: RecyclerView.ViewHolder)

    /** Pause the shared player and keep its position. */
    fun pauseVideo()

    /** Whether [article] may play (or show its player) now. */
    fun handleVideoPlayback(article: Article, visible: Boolean): Boolean

    /** Bind the shared player to a row's player view. */
    fun attachPlayer(playerView: StyledPlayerView)

    /** Play the video of the row that is visible, or pause when none is. */
    fun autoPlayVisibleVideo()

    fun isVisibleToUser(): Boolean

    fun setVisibleToUser(visible: Boolean)

    /** A row's video was tapped. */
    fun onArticleClick(viewHolder: VideoViewHolder)

    override fun onResumeVideo() = autoPlayVisibleVideo()

    override fun onVideoHolderAttached(viewHolder: RecyclerView.ViewHolder) = onItemVisible(viewHolder)

    override fun attachPlayerView(playerView: StyledPlayerView) = attachPlayer(playerView)

    override fun onPlayRequested(item: PostItem, byAuto: Boolean): Boolean = handleVideoPlayback(item, byAuto)

    override fun canShowPlayer(): Boolean = isVisibleToUser()

    override fun setActive(active: Boolean) = setVisibleToUser(active)

    override fun refreshPlayback() = pauseVideo()

    override fun onVideoClicked(holder: VideoViewHolder) = onArticleClick(holder)
}
