/*
 * Extends ExoPlayer's styled controls with volume, settings, fullscreen, minimize and live-label
 * buttons, and adapts the time views for live streams. The view registers itself as a listener on
 * each player it receives. Reaching STATE_READY refreshes the live UI. Resuming play on a live
 * item whose timeline has an unknown duration seeks to the default position. A behind-live-window
 * error seeks there and prepares again.
 */
package com.alsavio.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.R
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import app.player2.ControlClickListener
import app.player2.ControlVisibilityListener
import app.player2.PlayerCallback

class CustomPlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StyledPlayerControlView(context, attrs), Player.Listener {

    companion object {
        const val initialFlags: Int = 0
    }

    /**
     * Ids named exo_* come from ExoPlayer's UI resources and the rest from the app's. A layout
     * without an id yields null, so every use goes through a safe call.
     */
    private val positionView: AppCompatTextView? =
        findViewById(R.id.exo_position)

    private val splitView: AppCompatTextView? =
        findViewById(com.lorlevex.epochtv.R.id.exo_split)

    private val durationView: AppCompatTextView? =
        findViewById(R.id.exo_duration)

    private val liveIndicatorDot: AppCompatImageView? =
        findViewById(com.lorlevex.epochtv.R.id.live_indicator_dot)

    private val liveLabel: AppCompatTextView? =
        findViewById(com.lorlevex.epochtv.R.id.live_label)

    private val timeBar: DefaultTimeBar? =
        findViewById(R.id.exo_progress)

    val volumeUpButton =
        findViewById<AppCompatImageButton>(com.lorlevex.epochtv.R.id.volumeUpButton)

    val volumeOffButton =
        findViewById<AppCompatImageButton>(com.lorlevex.epochtv.R.id.volumeOffButton)

    /**
     * Scratch window that getWindow fills in place. updateLiveUi, onPlayWhenReadyChanged and
     * hasKnownDurations all overwrite it.
     */
    private val timelineWindow = Timeline.Window()

    init {
        val settingsButton =
            findViewById<AppCompatImageButton>(com.lorlevex.epochtv.R.id.exo_dialog_settings)

        val fullscreenButton =
            findViewById<AppCompatImageButton>(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)

        val minimalFullscreenButton =
            findViewById<AppCompatImageButton>(com.google.android.exoplayer2.ui.R.id.exo_minimal_fullscreen)

        val minimizeButton =
            findViewById<AppCompatImageButton>(com.lorlevex.epochtv.R.id.minimizeButton)

        volumeUpButton?.setOnClickListener(
            ControlClickListener(
                this, 0,
            )
        )
        volumeOffButton?.setOnClickListener(
            ControlClickListener(
                this, 1,
            )
        )
        settingsButton?.setOnClickListener(
            ControlClickListener(
                this, 2,
            )
        )
        fullscreenButton?.setOnClickListener(
            ControlClickListener(
                this, 3,
            )
        )
        minimalFullscreenButton?.setOnClickListener(
            ControlClickListener(
                this, 4,
            )
        )
        minimizeButton?.setOnClickListener(
            ControlClickListener(
                this, 5,
            )
        )
        liveLabel?.setOnClickListener(
            ControlClickListener(
                this, 6,
            )
        )
        addVisibilityListener(
            ControlVisibilityListener(
                this,
            )
        )
        // Lets the time bar span the whole timeline rather than only the current window.
        setShowMultiWindowTimeBar(true)
    }

    /**
     * True only if there are at most 100 windows and each has a set duration, so an empty timeline
     * gives true. The passed window is overwritten on every pass.
     */
    private fun hasKnownDurations(timeline: Timeline, window: Timeline.Window): Boolean {
        if (timeline.windowCount > 100) return false
        for (i in 0 until timeline.windowCount) {
            timeline.getWindow(i, window)
            if (window.durationUs == C.TIME_UNSET) {
                return false
            }
        }
        return true
    }

    /**
     * A null player changes nothing. The volume buttons show only at exactly 1 or 0, so at 0.5
     * both are hidden.
     */
    fun updateLiveUi(player: Player?) {
        if (player != null) {
            volumeUpButton?.visibility = if (player.volume == 1F) View.VISIBLE else View.GONE
            volumeOffButton?.visibility = if (player.volume == 0F) View.VISIBLE else View.GONE

            if (player.isCurrentMediaItemLive) {
                durationView?.visibility = View.GONE
                splitView?.visibility = View.GONE
                val timeline = player.currentTimeline
                val mediaItemIndex = player.currentMediaItemIndex
                // This must run before the getWindow below, because it clobbers timelineWindow.
                // The reverse order would leave the last window rather than the current one.
                val knownDurations = hasKnownDurations(player.currentTimeline, timelineWindow)
                timeline.getWindow(mediaItemIndex, timelineWindow)
                // Unknown or short live windows hide the bar. For example, 90 000 ms is at most
                // 120 000 ms, so the bar is hidden and the dot is white only for a negative
                // position.
                if (!knownDurations
                    || timelineWindow.durationMs <= 2 * 60 * 1000
                ) {
                    timeBar?.visibility = View.GONE
                    positionView?.visibility = View.GONE

                    liveIndicatorDot?.setColorFilter(
                        if (player.currentPosition < 0) {
                            Color.WHITE
                        } else {
                            Color.RED
                        }
                    )
                } else {
                    timeBar?.visibility = View.VISIBLE
                    positionView?.visibility = View.VISIBLE

                    liveIndicatorDot?.setColorFilter(
                        if (player.currentPosition + 15_000 < timelineWindow.defaultPositionMs) {
                            Color.WHITE
                        } else {
                            Color.RED
                        }
                    )
                }

                liveIndicatorDot?.visibility = View.VISIBLE
                liveLabel?.visibility = View.VISIBLE
            } else {
                timeBar?.visibility = View.VISIBLE
                durationView?.visibility = View.VISIBLE
                splitView?.visibility = View.VISIBLE
                positionView?.visibility = View.VISIBLE
                liveIndicatorDot?.visibility = View.GONE
                liveLabel?.visibility = View.GONE
            }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val player = player
        if (player != null) {
            if (playWhenReady && player.isCurrentMediaItemLive) {
                val timeline = player.currentTimeline
                val mediaItemIndex: Int = player.currentMediaItemIndex
                // getWindow returns timelineWindow itself, so window and timelineWindow are the
                // same object passed to hasKnownDurations.
                val window: Timeline.Window =
                    player
                        .currentTimeline
                        .getWindow(mediaItemIndex, timelineWindow)
                if (!hasKnownDurations(timeline, window)) {
                    player.seekToDefaultPosition()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Other error codes are left unhandled here.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player?.seekToDefaultPosition()
            player?.prepare()
        }
    }

    /**
     * Unregisters from the previous player before the swap. Removing before adding keeps the view
     * from being registered twice when the same player is set again.
     */
    override fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        super.setPlayer(player)
        player?.removeListener(this)
        player?.addListener(this)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            updateLiveUi(player)
        }
    }

    var actionListener: PlayerCallback? = null

}
