package app.player2

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import gestures.DoubleTapListener

/**
 * Gesture listener of CustomPlayerView. A double tap starts a sequence; every tap that follows
 * within [delay] ms continues it, and [resetTask], posted on [playerView], ends it. Single taps
 * outside a sequence click the view (show or hide the controls).
 */
class DoubleTapState(val playerView: View) : GestureDetector.SimpleOnGestureListener() {
    var controller: DoubleTapListener? = null
    var delay: Long = 650L
    var tapPending = false

    val resetTask = Runnable {
        Log.d(".DTGListener", "Runnable called")
        tapPending = false
        controller?.onDoubleTapFinished()
    }

    /** Keeps the sequence going for another [delay] ms. */
    private fun keepPending() {
        tapPending = true
        playerView.removeCallbacks(resetTask)
        playerView.postDelayed(resetTask, delay)
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (tapPending) {
            keepPending()
            return true
        }
        return super.onDown(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (tapPending) {
            controller?.onDoubleTapProgressUp(e.x, e.y)
            return true
        }
        return super.onSingleTapUp(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (tapPending) return true
        return playerView.performClick()
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (!tapPending) {
            keepPending()
            controller?.onDoubleTapStarted(e.x, e.y)
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        // The up event of the second tap counts as a progress tap of a running sequence.
        if (e.actionMasked == MotionEvent.ACTION_UP && tapPending) {
            controller?.onDoubleTapProgressUp(e.x, e.y)
            return true
        }
        return super.onDoubleTapEvent(e)
    }
}
