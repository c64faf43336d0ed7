/*
 * Turns a tap on one of the download sheet's action rows into a command sent to MyDownloadService
 * through ExoPlayer's DownloadService helpers, then closes the sheet. The owning dialog supplies
 * both the Context and the content id. When the fragment is no longer attached, its context is
 * null and no command is sent, but the sheet is still dismissed.
 */
package app.download.ui

import android.view.View
import com.alsavio.custom.download.MyDownloadService
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadService
import app.download.ui.DownloadActionsDialog.Companion.ACTION_PAUSE
import app.download.ui.DownloadActionsDialog.Companion.ACTION_RESUME

/**
 * action is one of the owner's ACTION_ constants; any value other than pause or resume,
 * ACTION_DELETE included, falls to removal.
 */
class ActionClickListener(val owner: DownloadActionsDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            ACTION_PAUSE -> {
                owner.context?.let {
                    // any non-zero stop reason halts the download
                    DownloadService.sendSetStopReason(
                        it,
                        MyDownloadService::class.java,
                        owner.contentId,
                        1,
                        false
                    )
                }
                owner.dismiss()
            }

            ACTION_RESUME -> {
                owner.context?.let {
                    DownloadService.sendSetStopReason(
                        it,
                        MyDownloadService::class.java,
                        owner.contentId,
                        Download.STOP_REASON_NONE,
                        false
                    )
                    // Clearing the stop reason does not start anything while the manager's
                    // downloads are paused as a whole, so all downloads are resumed as well.
                    DownloadService.sendResumeDownloads(
                        it,
                        MyDownloadService::class.java,
                        false
                    )
                }
                owner.dismiss()
            }

            else -> {
                owner.context?.let {
                    // Pause and resume pass contentId as it is, but removal runs only for a
                    // non-null id; otherwise the sheet just closes.
                    owner.contentId?.let { contentId ->
                        DownloadService.sendRemoveDownload(
                            it,
                            MyDownloadService::class.java,
                            contentId,
                            false
                        )
                    }
                }
                owner.dismiss()
            }
        }
    }

}
