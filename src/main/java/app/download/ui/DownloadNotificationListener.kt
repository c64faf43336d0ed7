/*
 * Listens to DownloadManager changes and posts a system notification when a download completes or
 * fails, titled from the media metadata stored in the download request and pictured with its
 * artwork. Every change first decodes that metadata. If the artwork bitmap is not cached yet,
 * Glide loads it into a NotificationArtworkTarget, which stores it in artworkCache and calls back
 * showNotification. Other states produce no notification.
 */
package app.download.ui

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.LruCache
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.core.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.util.NotificationUtil
import app.support.CursorQueries

class DownloadNotificationListener(
    context: Context,
    private val contentIntent: PendingIntent?,
) : DownloadManager.Listener {

    /**
     * Only the application context is kept, so the listener does not hold an Activity alive.
     */
    private val context = context.applicationContext
    // ids for finished-download notifications, counting up from 2
    private var notificationId = 2
    /**
     * Holds at most 4 bitmaps keyed by artwork URI, evicting the least recently used.
     */
    val artworkCache = LruCache<Uri?, Bitmap>(4)


    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // the request data holds the media metadata as a marshalled Bundle
        val data = download.request.data
        val parcel = Parcel.obtain()
        // The whole byte array is read and the position rewound to 0 before the Bundle is built
        // from it; the parcel is recycled right after.
        parcel.unmarshall(data, 0, data.size)
        parcel.setDataPosition(0)
        val metadata = MediaMetadata.CREATOR.fromBundle(Bundle.CREATOR.createFromParcel(parcel))
        parcel.recycle()
        // On a cache miss, the notification is shown once Glide delivers the bitmap to the
        // target, or fails to.
        if (artworkCache.get(metadata.artworkUri) == null) {
            Glide.with(context)
                .asBitmap()
                .load(metadata.artworkUri)
                .into(NotificationArtworkTarget(this, metadata, download))
        } else {
            showNotification(download, metadata)
        }
    }

    fun showNotification(download: Download, metadata: MediaMetadata) {
        // The failed and completed branches differ only in the message; any other state returns
        // before an id is used.
        val notification: Notification = when (download.state) {
            Download.STATE_FAILED -> {
                val bitmap = artworkCache.get(metadata.artworkUri)
                val label = "${metadata.title} \u2022 ${metadata.artist}"
                val message = context.resources.getString(R.string.exo_download_failed)
                CursorQueries.buildNotification(context, bitmap, contentIntent, label, message)
            }

            Download.STATE_COMPLETED -> {
                val bitmap = artworkCache.get(metadata.artworkUri)
                val label = "${metadata.title} \u2022 ${metadata.artist}"
                val message = context.resources.getString(R.string.exo_download_completed)
                CursorQueries.buildNotification(context, bitmap, contentIntent, label, message)
            }

            else -> return
        }

        // Each notification takes a fresh id (2, 3, 4, ...), so earlier ones stay rather than
        // being replaced.
        NotificationUtil.setNotification(context, notificationId++, notification)
    }

}
