/*
 * Runs the ExoPlayer download service in the foreground. The download manager comes from
 * Logger.getDownloadManager with a notification listener attached. Jobs are rescheduled through
 * PlatformScheduler, and the progress notification is built by the helper from TermSyncHandler.
 * The listener and the notification both use the intent from getActivityIntent.
 */
package com.alsavio.custom.download

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.google.android.exoplayer2.core.R
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util
import app.download.ui.DownloadNotificationListener
import download.TermSyncHandler
import download.Logger
import app.player2.PlayerState

/**
 * Foreground notification id 1 on channel "download_channel", named by the ExoPlayer string
 * resource. The description resource 0 sets no channel description.
 */
class MyDownloadService : DownloadService(
    1,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    "download_channel",
    R.string.exo_download_notification_channel_name,
    0
) {

    /**
     * Returns null when PlayerState.serviceClass is unset, so callers then get no intent.
     * Otherwise the intent opens that class with the boolean extra set.
     */
    fun getActivityIntent(): PendingIntent? {
        val currentPlayer = PlayerState.player
        val ref = PlayerState.serviceClass ?: return null

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE is added only from API 23, where it exists.
        return PendingIntent.getActivity(
            this,
            0,
            Intent(this, ref).putExtra("com.alsavio.custom.download", true),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun getDownloadManager(): DownloadManager {
        val downloadManager = Logger.getDownloadManager(this)
        // Every call registers another listener instance on the returned manager.
        val notificationListener = DownloadNotificationListener(this, getActivityIntent())
        downloadManager.addListener(
            notificationListener
        )

        return downloadManager
    }

    override fun getScheduler(): Scheduler? {
        // Uses job id 1. Below API 21 no scheduler is returned, so the platform does not
        // reschedule downloads.
        return if (Util.SDK_INT >= 21) PlatformScheduler(this, 1) else null
    }

    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification {
        // This cast throws ClassCastException if getInstance returns anything but a
        // DownloadNotificationHelper.
        val helper  = TermSyncHandler.Companion.getInstance(this) as DownloadNotificationHelper
        return helper.buildProgressNotification(
            this,
            com.lorlevex.epochtv.R.drawable.ic_download,
            getActivityIntent(),
            null,
            downloads,
            notMetRequirements

        )
    }
}
