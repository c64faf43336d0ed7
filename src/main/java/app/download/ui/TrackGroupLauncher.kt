package app.download.ui

import com.google.android.exoplayer2.TracksInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackGroupLauncher(
    val outer: QualityDownloadDialog,
    val trackGroup: TracksInfo.TrackGroupInfo
) {

    suspend fun run() {
        // The collector, which runs downstream of flowOn, therefore runs on the main thread.
        withContext(Dispatchers.Main) {
            TrackGroupCollector(outer, trackGroup).run()
        }
    }
}
