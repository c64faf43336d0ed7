package download

import android.content.Context
import app.download.ui.CacheHolder
import app.player2.PlayerState
import com.google.android.exoplayer2.offline.DownloadManager
import java.util.concurrent.Executors

/**
 * Holds the app's one DownloadManager: downloads go into CacheHolder's cache over the shared HTTP
 * data source factory, and their index lives in the shared database.
 */
object Logger {
    private var downloadManager: DownloadManager? = null

    @JvmStatic
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager =
        downloadManager ?: DownloadManager(
            context.applicationContext,
            CacheHolder.getDatabaseProvider(context),
            CacheHolder.getCache(context),
            PlayerState.getHttpDataSourceFactory(),
            Executors.newFixedThreadPool(6)
        ).also { downloadManager = it }
}
