/*
 * Forwards DownloadManager events to a DownloadViewModel, but only for the download whose request
 * id equals the mediaId of the item the view model currently holds. A change is applied as active
 * and a removal as inactive, both through applyDownload. When the manager finishes initializing
 * with downloads still present, it asks MyDownloadService to resume them in the foreground.
 */
package app.download.ui

import android.app.Application
import com.alsavio.custom.download.MyDownloadService
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService

class DownloadListener(
    private val application: Application,
    private val viewModel: DownloadViewModel,
) : DownloadManager.Listener {
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        val updatedId = download.request.id
        // A null current item gives a null id, which never equals the request id, so nothing is
        // applied.
        val currentMediaId = viewModel.mediaItemSource.value.value?.mediaId
        val shouldUpdate = currentMediaId == updatedId
        if (shouldUpdate) {
            viewModel.applyDownload(download, true)
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        val updatedId = download.request.id
        val currentMediaId = viewModel.mediaItemSource.value.value?.mediaId
        val shouldUpdate = currentMediaId == updatedId
        if (shouldUpdate) {
            viewModel.applyDownload(download, false)
        }
    }

    override fun onInitialized(downloadManager: DownloadManager) {
        // Resuming is requested only when the manager still has downloads after initialization.
        val needToResume = downloadManager.currentDownloads.isNotEmpty()
        if (needToResume) {
            DownloadService.sendResumeDownloads(application, MyDownloadService::class.java, true)
        }
    }
}
