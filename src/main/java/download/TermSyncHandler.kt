/*
 * Builds the notification helper on the first request and hands back that same instance on every
 * later call.
 */
package download

import android.content.Context
import com.google.android.exoplayer2.ui.DownloadNotificationHelper

/** Holds the DownloadNotificationHelper of MyDownloadService's "download_channel". */
class TermSyncHandler private constructor() {
    companion object {
        private var helper: DownloadNotificationHelper? = null

        /**
         * Synchronized, so two threads making the first call at once cannot each build a helper;
         * the helper keeps the application context, not the caller's.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DownloadNotificationHelper =
            helper ?: DownloadNotificationHelper(context.applicationContext, "download_channel").also { helper = it }
    }
}
