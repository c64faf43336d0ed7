/*
 * Acts once, on the first timeline change: it moves a live item to its default position,
 * unregisters itself and then loads cast media through VideoActivity.
 */
package app.player2

import com.alsavio.custom.VideoActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

class PlayerEventListener(
    private val exoPlayer: ExoPlayer,
    private val activity: VideoActivity
) : Player.Listener {

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (exoPlayer.isCurrentMediaItemLive) {
            exoPlayer.seekToDefaultPosition()
        }
        // Removing itself stops later timeline changes from seeking or loading cast media again.
        exoPlayer.removeListener(this)
        VideoActivity.loadCastMedia(activity)
    }
}
