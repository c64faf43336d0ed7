/*
 * Receives the artwork bitmap Glide loads for a download notification, stores it in the listener's
 * artworkCache and then asks the listener to show the notification; a failed load shows it at once
 * and caches nothing.
 */
package app.download.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.offline.Download
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NotificationArtworkTarget(
    val notificationHelper: DownloadNotificationListener,
    val metadata: MediaMetadata,
    val download: Download
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        notificationHelper.artworkCache.put(metadata.artworkUri, resource)
        notificationHelper.showNotification(download, metadata)
    }

    /** Without artwork (none, or it cannot be loaded) the notification is shown without a picture. */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        notificationHelper.showNotification(download, metadata)
    }

    /**
     * No reference to the bitmap is kept here, so there is nothing to release when Glide clears
     * the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

}
