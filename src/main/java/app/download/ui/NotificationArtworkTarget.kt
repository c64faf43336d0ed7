package app.download.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.offline.Download
import target.ResourceTarget

class NotificationArtworkTarget(
    val notificationHelper: DownloadNotificationListener,
    val metadata: MediaMetadata,
    val download: Download
) : ResourceTarget() {
    /**
     * Caches the bitmap under the artwork URI first, so showNotification finds it in the cache.
     */
    override fun onResourceReady(resource: Any) {
        notificationHelper.artworkCache.put(metadata.artworkUri, (resource as Bitmap))
        notificationHelper.showNotification(download, metadata)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }

}
