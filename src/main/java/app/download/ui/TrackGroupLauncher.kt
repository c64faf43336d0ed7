/*
 * Switches to the main dispatcher and runs a TrackGroupCollector there, suspending until its
 * collection ends.
 */
package app.download.ui

import com.google.android.exoplayer2.Tracks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackGroupLauncher(
    val outer: QualityDownloadDialog,
    val trackGroup: Tracks.Group
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            TrackGroupCollector(outer, trackGroup).run()
        }
    }
}
