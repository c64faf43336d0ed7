/*
 * Extends the player view with double-tap seeking, a Cast overlay and layout-driven options. XML
 * attributes read at construction choose the controller view, the fullscreen button variant,
 * gesture handling and the cast button; a connected Cast session at that point swaps the playback
 * controls for the overlay text. Touches go through a gesture detector backed by a shared
 * DoubleTapState, and resolveDoubleTap decides from the tap's x position whether a double tap
 * means back, forward or nothing. Attaching wires up the double-tap controller, cast button and
 * session listener; detaching removes the session listener again.
 */
package com.alsavio.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.GestureDetectorCompat
import androidx.mediarouter.app.MediaRouteButton

import com.alsavio.custom.doubletap.YouTubeOverlay
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.lorlevex.epochtv.R

import app.player2.CastSessionListener
import app.player2.ClickRouter
import app.player2.DoubleTapState
import app.player2.PlayerCallback

import gestures.DoubleTapListener
import gestures.DoubleTapPlayer


open class CustomPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledPlayerView(context, attrs),
    DoubleTapPlayer {

    // ==========================
    /* Double Tap Props */
    // ==========================
    private val castStateListener = CastSessionListener(this, 0)
    /**
     * Resource id of the double-tap controller view, looked up in the parent on attach; -1 means
     * none was set in XML.
     */
    private var controllerId: Int = -1
    private val minimalFullscreen: Boolean
    val castOverlayText: TextView? = findViewById(R.id.castOverlay)
    var gestureEnabled: Boolean = true
    var castButtonEnabled: Boolean = true
    private var actionListener: PlayerCallback? = null
    /**
     * Holds the pending-tap flag, reset task, delay and controller that the gesture detector and
     * resolveDoubleTap both use.
     */
    private val tapState: DoubleTapState = DoubleTapState(playerView = rootView)
    private val gestureDetector = GestureDetectorCompat(context, tapState)
    /**
     * Stays null if the Cast framework can't be initialised, so every cast step below is skipped.
     */
    private val castContext: CastContext? = try {
        CastContext.getSharedInstance(context)
    } catch (e: Exception) {
        null
    }

    private var controller: DoubleTapListener?
        get() = tapState.controller
        set(value) {
            tapState.controller = value
        }

    var doubleTapDelay: Long
        get() = tapState.delay
        set(value) {
            tapState.delay = value
        }

    /**
     * Returns false for a tap on the left 35% once past 500 ms, true for the right 35% while
     * before the end, and null otherwise. With width 1000 and position 2000 ms, x=300 gives false,
     * x=700 gives true and x=500 gives null. States 7, 0 and 1 also clear the pending tap so the
     * next touch starts fresh.
     */
    fun resolveDoubleTap(player: Player, view: CustomPlayerView, x: Float): Boolean? {
        // Ignore double taps in these playback states
        if (
            player.playbackState == 7 ||
            player.playbackState == 0 ||
            player.playbackState == 1
        ) {
            // Cancels the scheduled reset and clears the pending flag, so a tap in an ignored
            // state doesn't pair with a later one.
            with(view.tapState) {
                playerView.removeCallbacks(resetTask)
                tapPending = false
            }
            return null
        }

        // Left side, once past the first 500 ms
        if (player.currentPosition > 500L && x < (view.width * 0.35)) {
            return false
        }

        // Right side, while before the end
        if (player.currentPosition < player.duration && x > (view.width * 0.65)) {
            return true
        }

        // did not intercept using double tap
        return null
    }

    // ==========================
    /* Player Effects */
    // ==========================
    public override fun onAnimationEnd() {
        // Once the seek animation ends, the overlay is hidden and the controls can show again.
        super.onAnimationEnd()
        youTubeOverlay?.visibility = View.GONE
        useController = true
    }

    public override fun onAnimationStart() {
        super.onAnimationStart()
        // Controls are turned off while the overlay animates, so they don't appear over it.
        useController = false
        youTubeOverlay?.visibility = View.VISIBLE
    }

    // ==========================
    /* Player Config */
    // ==========================

    init {
        // Attributes are read by index 0 to 3 in R.styleable.CustomPlayerView, so the order here
        // must match that styleable's order.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayerView, 0, 0)
        controllerId = styledAttributes.getResourceId(
            0,
            -1
        )
        minimalFullscreen = styledAttributes.getBoolean(
            3,
            false
        )
        gestureEnabled = styledAttributes.getBoolean(
            2,
            true
        )
        castButtonEnabled = styledAttributes.getBoolean(
            1,
            true
        )
        // The typed array must be recycled once all four values are read.
        styledAttributes.recycle()
        // If a session is already connected, the player shows the device name in place of the
        // controls; with no name, the "other device" string is used.
        this.castContext?.sessionManager?.currentCastSession?.takeIf { it.isConnected }?.apply {
            useController = false
            castOverlayText?.text = resources.getString(
                R.string.play_on,
                castDevice?.friendlyName ?: resources.getString(R.string.other_device)
            )
            castOverlayText?.visibility = View.VISIBLE
        } ?: apply {
            useController = true
            castOverlayText?.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (controllerId != -1) {
            try {
                // A missing view or a parent that isn't a View throws here and is logged below; a
                // view that isn't a DoubleTapListener is silently skipped.
                val view = (parent as View).findViewById<View>(controllerId) as View
                if (view is DoubleTapListener) controller = view
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(
                    "DoubleTapPlayerView",
                    "controllerRef is either invalid or not PlayerDoubleTapListener: ${e.message}"
                )
            }
        }
        // Only one of the two fullscreen buttons is shown, chosen by the minimal-fullscreen
        // attribute.
        findViewById<AppCompatImageButton>(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)?.visibility =
            if (minimalFullscreen) View.GONE else View.VISIBLE
        findViewById<AppCompatImageButton>(com.google.android.exoplayer2.ui.R.id.exo_minimal_fullscreen)?.visibility =
            if (minimalFullscreen) View.VISIBLE else View.GONE

        // Runs after the controllerId lookup, so when a YouTubeOverlay exists it replaces any
        // controller set from XML.
        youTubeOverlay?.apply {
            listener = this@CustomPlayerView
            playerView = this@CustomPlayerView
            this@CustomPlayerView.controller = this
        }

        // Set up the cast button
        val mRouterButton = findViewById<MediaRouteButton>(R.id.castButton)
        if (castButtonEnabled) {
            mRouterButton?.visibility = View.VISIBLE
            val applicationContext = context.applicationContext
            if (mRouterButton != null) {
                CastButtonFactory.setUpMediaRouteButton(applicationContext, mRouterButton)
            }
        } else {
            mRouterButton?.visibility = View.GONE
        }

        // Overlay click handler
        castOverlayText?.setOnClickListener(ClickRouter(this, 0))

        // Attach session listener
        castContext?.sessionManager?.addSessionManagerListener(this.castStateListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach session listener
        castContext?.sessionManager?.removeSessionManagerListener(this.castStateListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With gestures on, every event is consumed so the detector sees the whole gesture;
        // without them the default view handling runs.
        return if (gestureEnabled) {
            gestureDetector.onTouchEvent(event)
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    // ==========================
    /* Control Callbacks */
    // ==========================
    fun setControllerActionListener(callback: PlayerCallback) {
        // The callback goes to the exo_controller view when it is a CustomPlayerControlView and is
        // kept on this view as well.
        findViewById<CustomPlayerControlView?>(
            com.google.android.exoplayer2.ui.R.id.exo_controller
        )?.apply {
            actionListener = callback
        }

        actionListener = callback
    }

    // ==========================
    // Companions
    // ==========================
    /* Double Tap Functions */
    private val youTubeOverlay get() = findViewById<YouTubeOverlay?>(R.id.ytOverlay)
    /**
     * The overlay needs the player to seek and read positions, so it is handed the same player.
     */
    override fun setPlayer(player: Player?) {
        super.setPlayer(player)
        player?.apply {
            youTubeOverlay?.apply {
                this.player = player
            }
        }
    }

    /* Miscellaneous */
    companion object {
        @Suppress("unused")
        const val DEFAULT_FLAGS = 0
    }
}
