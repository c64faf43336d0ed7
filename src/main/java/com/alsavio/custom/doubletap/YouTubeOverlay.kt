package com.alsavio.custom.doubletap

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.alsavio.custom.CustomPlayerView
import com.google.android.exoplayer2.Player
import com.lorlevex.news.features.video.player.SecondsView
import gestures.DoubleTapListener
import gestures.DoubleTapPlayer

/**
 * The double-tap seek overlay of CustomPlayerView (R.id.ytOverlay): each tap of a double-tap
 * sequence on the left or right side seeks [SEEK_SECONDS] back or forward and shows the summed
 * seconds in a [SecondsView] on that side. CustomPlayerView decides the side and hides its
 * controls while the overlay shows.
 */
class YouTubeOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DoubleTapListener {

    var listener: DoubleTapPlayer? = null
    var playerView: CustomPlayerView? = null
    var player: Player? = null

    private val secondsView = SecondsView(context, null).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
    }

    override fun onDoubleTapStarted(posX: Float, posY: Float) {
        // The sequence starts empty; the taps themselves seek in onDoubleTapProgressUp.
        secondsView.seconds = 0
    }

    override fun onDoubleTapProgressUp(posX: Float, posY: Float) {
        val player = player ?: return
        val view = playerView ?: return
        val forward = view.resolveDoubleTap(player, view, posX) ?: return

        if (visibility != VISIBLE) {
            listener?.onAnimationStart()
            secondsView.seconds = 0
            secondsView.restartAnimation()
        }
        if (secondsView.isForward != forward) {
            // A change of side restarts the count on the other side.
            secondsView.setForward(forward)
            secondsView.seconds = 0
            (secondsView.layoutParams as LayoutParams).gravity =
                Gravity.CENTER_VERTICAL or if (forward) Gravity.END else Gravity.START
            secondsView.requestLayout()
            secondsView.restartAnimation()
        }
        secondsView.seconds = secondsView.seconds + SEEK_SECONDS

        val step = SEEK_SECONDS * 1000L
        val target = if (forward) player.currentPosition + step else player.currentPosition - step
        val duration = player.duration
        player.seekTo(
            when {
                target < 0L -> 0L
                duration > 0L && target > duration -> duration
                else -> target
            }
        )
    }

    override fun onDoubleTapFinished() {
        secondsView.cancelAnimations()
        listener?.onAnimationEnd()
    }

    companion object {
        const val SEEK_SECONDS = 10
    }
}
