package app.download.ui

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * The one media cache of the app: downloads are written to it by the download manager and read
 * from it by the player. Nothing is evicted, because downloads must stay until removed.
 */
object CacheHolder {
    private var databaseProvider: DatabaseProvider? = null
    private var cache: Cache? = null

    @JvmStatic
    @Synchronized
    fun getDatabaseProvider(context: Context): DatabaseProvider =
        databaseProvider ?: DatabaseProviderFactory(context.applicationContext).also { databaseProvider = it }

    @JvmStatic
    @Synchronized
    fun getCache(context: Context): Cache =
        cache ?: run {
            val root = context.getExternalFilesDir(null) ?: context.filesDir
            SimpleCache(File(root, "downloads"), NoOpCacheEvictor(), getDatabaseProvider(context))
        }.also { cache = it }
}
