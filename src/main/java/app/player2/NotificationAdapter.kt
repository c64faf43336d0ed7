/*
 * Supplies the notification's title, text, tap intent and large icon from the player's current
 * metadata. It also ties the service's lifecycle to the notification: a posted notification moves
 * the service to the foreground, and a cancelled one stops it. Artwork loads asynchronously
 * through Glide into ArtworkTarget, which caches the result on the service.
 */
package app.player2

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import com.alsavio.custom.AudioPlayerService
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/** Describes the current media item for the player notification and ties the service to the notification. */
class NotificationAdapter(private val service: AudioPlayerService) :
    PlayerNotificationManager.MediaDescriptionAdapter, PlayerNotificationManager.NotificationListener {
    override fun getCurrentContentTitle(player: com.google.android.exoplayer2.Player): CharSequence =
        player.mediaMetadata.title ?: ""

    override fun getCurrentContentText(player: com.google.android.exoplayer2.Player): CharSequence? =
        player.mediaMetadata.artist

    override fun createCurrentContentIntent(player: com.google.android.exoplayer2.Player): PendingIntent? =
        PlayerState.activityClass?.run {
            // Returns null when PlayerState.activityClass is unset. FLAG_IMMUTABLE exists only
            // from API 23 (M), so older versions pass FLAG_UPDATE_CURRENT alone.
            PendingIntent.getActivity(
                service, 0, Intent(service, this),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

    /**
     * Stops the service when the notification goes away, whether the user dismissed it or not.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        service.stopSelf()
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        service.startForeground(notificationId, notification)
        PlayerState.notificationPosted = true
        // With casting enabled, the local service stops and the shared player is released and
        // cleared.
        if (PlayerState.castEnabled) {
            service.stopSelf()
            PlayerState.player?.release()
            PlayerState.player = null
        }
    }

    override fun getCurrentLargeIcon(player: com.google.android.exoplayer2.Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // A new load starts only when the artwork URI changes, so repeated calls for the same item
        // do not refetch it.
        if (service.artworkUri != player.mediaMetadata.artworkUri) {
            service.artworkUri = player.mediaMetadata.artworkUri
            com.bumptech.glide.Glide.with(service).asBitmap()
                .load(player.mediaMetadata.artworkUri)
                .into(ArtworkTarget(callback, service))
        }
        // Until the new load finishes, this returns the previously cached bitmap, possibly null or
        // the previous item's artwork; ArtworkTarget later delivers the new one through the
        // callback.
        return service.artworkBitmap
    }
}
