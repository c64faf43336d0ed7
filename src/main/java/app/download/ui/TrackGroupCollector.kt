package app.download.ui

import android.content.Context
import app.datastore.MappedFlow
import app.player2.dataStore
import com.google.android.exoplayer2.Tracks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class TrackGroupCollector(
    val outer: QualityDownloadDialog,
    val trackGroup: Tracks.Group
) {

    suspend fun run() {
        // Nothing is collected when the dialog has no context or there are no settings.
        val context: Context = outer.context ?: return
        // flowOn moves only the upstream to IO; the collector runs in the caller's context.
        val data = context.dataStore?.data ?: return
        // Settings are read on the IO dispatcher and handed to the dialog's collector.
        MappedFlow(data, 1)
            .flowOn(Dispatchers.IO)
            .collect(QualityFlowCollector(0, outer, trackGroup))
    }
}
