/*
 * Adds volume buttons and a once-per-second position text to the player view. The view registers
 * as its player's listener, so volume changes toggle between the volume-up and volume-off buttons.
 * A Timer started at construction posts to the main thread each second to update the "position /
 * duration" text while playing. It is cancelled on detach and restarted on the next attach.
 */
package com.alsavio.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import app.player2.VolumeToggleListener

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.Util
import com.lorlevex.epochtv.R

import java.util.Formatter
import java.util.Locale
import java.util.Timer

import kotlin.concurrent.timer

open class SimplePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledPlayerView(context, attrs),
    Player.Listener {
    // Volume Control Props
    val volumeUpButton: AppCompatImageButton? = findViewById(R.id.volumeUpButton)
    val volumeOffButton: AppCompatImageButton? = findViewById(R.id.volumeOffButton)
    private val countdownText: TextView? = findViewById(R.id.countdownTime)
    private val timeBuilder = StringBuilder()
    /**
     * Writes into timeBuilder, so both time strings share this one buffer; Util.getStringForTime
     * returns each as a separate String.
     */
    private val timeFormatter: Formatter = Formatter(timeBuilder, Locale.getDefault())
    /**
     * Bound to the main looper so timer ticks from the background thread can touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var countdownTimer: Timer? = null

    // ==========================
    /* Volume Functions */
    // ==========================
    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        // Only a volume of exactly 1 counts as on; 0.5 shows the volume-off button.
        val volOn = volume == 1f
        if (volOn) {
            volumeUpButton?.visibility = View.VISIBLE
            volumeOffButton?.visibility = View.GONE
        } else {
            volumeUpButton?.visibility = View.GONE
            volumeOffButton?.visibility = View.VISIBLE
        }
    }

    override fun setPlayer(player: Player?) {
        // Removes this view from the old player before the switch, so it stops getting its volume
        // events.
        this.player?.removeListener(this)
        super.setPlayer(player)
        player?.apply {
            volumeUpButton?.apply {
                // Unlike onVolumeChanged, this checks 1 and 0 separately, so at 0.5 both buttons
                // stay hidden until the next volume change.
                visibility = if (player.volume == 1f) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            volumeOffButton?.apply {
                visibility = if (player.volume == 0f) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // Attach volume listener
            player.removeListener(this@SimplePlayerView)
            player.addListener(this@SimplePlayerView)
        }
    }

    init {
        // Set click events
        volumeUpButton?.setOnClickListener(VolumeToggleListener(this, 0))
        volumeOffButton?.setOnClickListener(VolumeToggleListener(this, 1))
        // Refresh the time text every second on the main thread
        countdownTimer = startCountdownTimer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The timer started in init is still set on the first attach, so only a re-attach after
        // detach starts a new one.
        if (countdownTimer == null) countdownTimer = startCountdownTimer()
    }

    override fun onDetachedFromWindow() {
        countdownTimer?.cancel()
        countdownTimer = null
        // Drops ticks already posted but not yet run, so none update the text after detach.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun startCountdownTimer(): Timer =
        timer(period = 1000L) {
            handler.post {
                // While paused or with no player, the text keeps its last value.
                if (this@SimplePlayerView.player?.isPlaying != true) return@post
                val position: Long = this@SimplePlayerView.player?.contentPosition ?: 0L
                val duration: Long = this@SimplePlayerView.player?.duration ?: 0L
                val contentPositionString =
                    Util.getStringForTime(timeBuilder, timeFormatter, position)
                val contentDurationString =
                    Util.getStringForTime(timeBuilder, timeFormatter, duration)
                // A position of 65000 ms with a duration of 300000 ms shows "01:05 / 05:00"; when
                // both format the same, such as at the end, "00:00" is shown.
                countdownText?.text =
                    if (contentPositionString == contentDurationString) "00:00" else "$contentPositionString / $contentDurationString"
            }
        }

    /** Miscellaneous */
    companion object {
        @Suppress("unused")
        const val DEFAULT_FLAGS = 0
    }
}
