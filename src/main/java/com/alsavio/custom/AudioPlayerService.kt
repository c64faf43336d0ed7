/*
 * Service that shows a playback notification for the shared PlayerState.player and publishes a
 * media session for it. onCreate builds the notification manager, attaches the player and then
 * hands over the token of the newly activated session. onDestroy undoes both steps. The service
 * cannot be bound.
 */
package com.alsavio.custom

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.lorlevex.epochtv.R
import app.player2.NotificationAdapter
import app.player2.PlayerState

class AudioPlayerService : Service() {
    var artworkUri: Uri? = null
    var artworkBitmap: Bitmap? = null
    lateinit var playerNotificationManager: PlayerNotificationManager
    lateinit var mediaSession: MediaSessionCompat

    companion object {
        const val defaultFlags: Int = 0
    }

    override fun onCreate() {
        super.onCreate()
        // Uses notification id 8 and channel id "CustomPlayer", with the channel name taken from a
        // string resource. Two separate NotificationAdapter instances serve as the description
        // adapter and the notification listener.
        playerNotificationManager =
            PlayerNotificationManager.Builder(this, 8, "CustomPlayer")
                .setChannelNameResourceId(R.string.channel_name)
                .setSmallIconResourceId(R.drawable.app_small_icon)
                .setMediaDescriptionAdapter(NotificationAdapter(this))
                .setNotificationListener(NotificationAdapter(this))
                .build()

        playerNotificationManager.setPlayer(PlayerState.player)
        mediaSession = MediaSessionCompat(this, "AudioPlayerService")
        mediaSession.setActive(true)
        // The session must exist and be active before its token is passed, which is why it is
        // created just above.
        playerNotificationManager.setMediaSessionToken(mediaSession.sessionToken)


    }

    override fun onDestroy() {
        // Releases the session first, then detaches the player from the notification.
        mediaSession.release()
        playerNotificationManager.setPlayer(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With START_STICKY the system recreates the service after killing it, passing a null
        // intent.
        return START_STICKY
    }

}
