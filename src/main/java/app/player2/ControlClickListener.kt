/*
 * Maps each control button to one action through the kind given at construction. Kinds 0 and 1 set
 * the player volume to 0 or 1 and swap the visible volume button. Kinds 2 to 4 act through the
 * control view's actionListener. Any kind above 5 seeks the player to its default position.
 */
package app.player2

import android.view.View
import com.alsavio.custom.CustomPlayerControlView
import com.alsavio.custom.VideoActivity
import app.settings2.SettingsDialogFragment

/**
 * Handles clicks on the control view's buttons; [kind] selects the action.
 */
class ControlClickListener(private val controlView: CustomPlayerControlView, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Only one of the two volume buttons is ever made visible, so it always offers the
            // opposite action.
            0 -> controlView.run {
                player?.setVolume(0f)
                volumeUpButton?.visibility = View.GONE
                volumeOffButton?.visibility = View.VISIBLE
            }
            1 -> controlView.run {
                player?.setVolume(1f)
                volumeOffButton?.visibility = View.GONE
                volumeUpButton?.visibility = View.VISIBLE
            }
            2 -> controlView.run {
                if (player != null)
                    actionListener?.run {
                        // The cast assumes the actionListener is a VideoActivity; any other type
                        // throws ClassCastException.
                        SettingsDialogFragment().show((this as VideoActivity).supportFragmentManager, "VideoSettingFragment")
                    }
            }
            3 -> controlView.run {
                actionListener?.run {
                    (this as VideoActivity).enterFullscreen()
                }
            }
            4 -> controlView.run {
                actionListener?.run {
                    onPlaybackReady()
                }
            }
            5 -> controlView.run {
                actionListener?.run {

                }
            }
            else -> controlView.run {
                // For a live stream, the default position is the live edge.
                player?.seekToDefaultPosition()
            }
        }
    }
}
