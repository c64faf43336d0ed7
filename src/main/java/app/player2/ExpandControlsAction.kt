package app.player2

import android.content.Intent
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.cast.ExpandedControlsActivity
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Registered on the cast session's [client] when VideoActivity loads its item there: the first
 * status update (the load has reached the receiver) opens the expanded controls screen, and the
 * callback then removes itself so later updates open nothing.
 */
class ExpandControlsAction(
    private val activity: VideoActivity,
    private val client: RemoteMediaClient
) : RemoteMediaClient.Callback() {

    override fun onStatusUpdated() {
        activity.startActivity(Intent(activity, ExpandedControlsActivity::class.java))
        client.unregisterCallback(this)
    }
}
