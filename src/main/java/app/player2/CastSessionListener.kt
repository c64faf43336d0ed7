/*
 * Routes Cast session lifecycle callbacks to one of three targets chosen by index: a
 * CustomPlayerView (0), a VideoActivity (1) or an ExpandedControlsActivity (2). When a session
 * starts or resumes, indexes 0 and 1 switch their target to remote playback through
 * onSessionConnected. When a session ends or fails to start or resume, onSessionDisconnected
 * switches them back. Index 2 reacts only to the end of a session, by closing its activity. For
 * index 1, onSessionEnding hands the session to resumeFromCast, and the Cast framework calls it
 * before onSessionEnded.
 */
package app.player2

import android.view.KeyEvent
import android.view.View
import com.alsavio.custom.CustomPlayerView
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.cast.ExpandedControlsActivity
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.lorlevex.epochtv.R

/**
 * Cast session listener for the player view (index 0), the video screen (index 1)
 * or the expanded controls screen (index 2).
 */
class CastSessionListener(
    val target: KeyEvent.Callback,
    val index: Int
) : SessionManagerListener<Session> {

    /**
     * Fixes index 2 for the expanded controls screen, so the casts in onSessionEnded line up with
     * the target type.
     */
    constructor(activity: ExpandedControlsActivity) : this(activity, 2)

    /**
     * Any index other than 0 or 1 casts target to ExpandedControlsActivity, so a wrong pairing
     * throws ClassCastException here.
     */
    override fun onSessionEnded(session: Session, error: Int) {
        when (index) {
            0, 1 -> onSessionDisconnected()
            else -> (target as ExpandedControlsActivity).finish()
        }
    }

    /**
     * The unchecked cast to CastSession throws if the framework delivers another Session subtype.
     */
    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        when (index) {
            0, 1 -> onSessionConnected(session as CastSession)
        }
    }

    /**
     * Indexes 0 and 1 fall back to local mode when resuming fails, as they do when the session
     * ends.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {
        when (index) {
            0, 1 -> onSessionDisconnected()
        }
    }

    /**
     * Handled the same way as a resumed session.
     */
    override fun onSessionStarted(session: Session, sessionId: String) {
        when (index) {
            0, 1 -> onSessionConnected(session as CastSession)
        }
    }

    override fun onSessionStartFailed(session: Session, error: Int) {
        when (index) {
            0, 1 -> onSessionDisconnected()
        }
    }

    override fun onSessionStarting(session: Session) { /* no-op */ }

    override fun onSessionEnding(session: Session) {
        // The video screen resumes locally while the session still has the receiver's position.
        if (index == 1) (target as VideoActivity).resumeFromCast(session as CastSession)
    }

    override fun onSessionResuming(session: Session, sessionId: String) { /* no-op */ }

    override fun onSessionSuspended(session: Session, reason: Int) { /* no-op */ }

    /**
     * Index 0 hides the player controller and shows the overlay text naming the receiver. Every
     * other index treats target as a VideoActivity, so this method must not be called for index 2.
     */
    fun onSessionConnected(session: CastSession) {
        when (index) {
            0 -> {
                val view = target as CustomPlayerView
                view.useController = false
                // The overlay is optional. Without it, only the controller is disabled.
                view.castOverlayText?.let {
                    it.text = view.resources.getString(
                        R.string.play_on, session.castDevice?.friendlyName
                    )
                    it.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                val activity = target as VideoActivity
                // Keeps the session on the activity so that later playback calls go to the
                // receiver.
                activity.playerHolder = session
                // Only when an item is loaded is local playback paused and the media sent to the
                // receiver. The controls are refreshed either way.
                if (activity.currentItem != null) {
                    PlayerState.player?.pause()
                    VideoActivity.loadCastMedia(activity)
                }
                activity.refreshControls()
            }
        }
    }

    /**
     * Undoes onSessionConnected. Within this class it is reached only for indexes 0 and 1.
     */
    fun onSessionDisconnected() {
        when (index) {
            0 -> {
                val view = target as CustomPlayerView
                view.useController = true
                view.castOverlayText?.setVisibility(View.GONE)
            }
            else -> (target as VideoActivity).onFullscreenExited()
        }
    }
}
