/*
 * Exposes the download state of the current MediaItem as LiveData. Setting mediaItemSource
 * triggers a lookup that feeds downloadState, and the registered DownloadListener calls
 * applyDownload on later changes to that item. While a download runs, a timer polls its percent
 * every 5 seconds and posts only when the whole-number value changes. Other states post once and
 * stop the timer.
 */
package app.download.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import download.Logger
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.math.roundToInt

class DownloadViewModel(application: Application) : AndroidViewModel(application) {
    val mediaItemSource = lazy { MutableLiveData<MediaItem?>(null) }
    val downloadStateSource = lazy { MediatorLiveData<DownloadInfo>() }
    val downloadState = downloadStateSource.value
    /**
     * Holds the last polled percent, truncated and clamped at 0; for example 42.1 then 42.7 both
     * truncate to 42, so only the first poll posts, as 42.
     */
    var progress = -2
    var downloadTimer: Timer? = null
    /**
     * Fields initialize before the init block, so listener already exists when init registers it
     * with the download manager.
     */
    val listener = DownloadListener(application, this)
    init {
        downloadState.addSource(mediaItemSource.value, ViewStateObserver(0, this, application))
        Logger.getDownloadManager(application).addListener(listener)
    }

    fun applyDownload(download: Download, isActive: Boolean) {
        if (download.state == Download.STATE_DOWNLOADING) {
            // Poll the progress every 5 seconds while downloading
            downloadTimer?.cancel()
            downloadTimer = timer(initialDelay = 0, period = 5000) {
                val percent = download.percentDownloaded
                if (progress != percent.toInt()) {
                    progress = percent.toInt().let {
                        if (it < 0) {
                            0
                        } else it
                    }
                    // The timer thread is not the main thread, so postValue is used.
                    downloadState.postValue(DownloadInfo(download.request.id, percent.roundToInt(), download.state, isActive))
                }
            }
        } else {
            downloadTimer?.cancel()
            downloadState.postValue(DownloadInfo(download.request.id, download.percentDownloaded.roundToInt(), download.state, isActive))
        }
    }

    override fun onCleared() {
        val context = getApplication<Application>()
        // Unregistering stops the download manager from calling applyDownload on this cleared view
        // model.
        Logger.getDownloadManager(context).removeListener(listener)
        downloadTimer?.cancel()
    }
}
