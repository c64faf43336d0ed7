/*
 * Click handler for the mute and unmute buttons that sets the player's volume and swaps which of
 * the two buttons is visible.
 */
package app.player2

import android.view.View
import com.alsavio.custom.SimplePlayerView

class VolumeToggleListener(
    private val playerView: SimplePlayerView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Mode 0 mutes the player, any other mode restores full volume.
        when (mode) {
            0 -> {
                playerView.player?.volume = 0f
                // This button must be set or the !! throws, while a null player only skips the
                // volume change.
                playerView.volumeUpButton!!.visibility = View.GONE
                playerView.volumeOffButton?.visibility = View.VISIBLE
            }
            else -> {
                playerView.player?.volume = 1f
                // The unmute path requires volumeOffButton in the same way.
                playerView.volumeOffButton!!.visibility = View.GONE
                playerView.volumeUpButton?.visibility = View.VISIBLE
            }
        }
    }
}
