package swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A list row that swipes open: its first child (the action behind, e.g. a remove button at the
 * end side) is revealed by dragging its second child (the row itself) towards the start. Released
 * past half the action's width, or flung, the row settles open; otherwise it settles closed.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told whenever the row settles open (true) or closed (false) through a drag. */
    var onOpenChanged: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    var isOpened = false
        private set

    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null
    private val mainView: View? get() = if (childCount >= 2) getChildAt(1) else null
    private val revealWidth: Int get() = secondaryView?.width ?: 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child === mainView

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(-revealWidth, 0)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = when {
                xvel < -FLING_VELOCITY -> true
                xvel > FLING_VELOCITY -> false
                else -> releasedChild.left < -revealWidth / 2
            }
            settle(open, true)
        }
    })

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The row keeps its open offset across layouts.
        val main = mainView ?: return
        if (isOpened && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            main.offsetLeftAndRight(-revealWidth - main.left)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /** Opens the row, sliding when [animate]. */
    fun open(animate: Boolean) = settle(true, animate)

    /** Closes the row, sliding when [animate]. */
    fun close(animate: Boolean) = settle(false, animate)

    private fun settle(open: Boolean, animate: Boolean) {
        val changed = isOpened != open
        isOpened = open
        val main = mainView
        if (main != null) {
            val target = if (open) -revealWidth else 0
            if (animate) {
                if (dragHelper.smoothSlideViewTo(main, target, main.top)) {
                    ViewCompat.postInvalidateOnAnimation(this)
                }
            } else {
                dragHelper.abort()
                main.offsetLeftAndRight(target - main.left)
            }
        }
        if (changed) onOpenChanged?.invoke(this, open)
    }

    companion object {
        private const val FLING_VELOCITY = 300f
    }
}
