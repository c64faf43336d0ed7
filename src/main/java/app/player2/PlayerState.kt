package app.player2

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * The process-wide player state shared by VideoActivity, AudioPlayerService, the download service
 * and the player screens.
 */
object PlayerState {
    /** The one player of the app; VideoActivity attaches it and AudioPlayerService takes it over. */
    @JvmField
    var player: ExoPlayer? = null

    /** Set while no VideoActivity is alive: the notification then releases the local player. */
    @JvmField
    var castEnabled: Boolean = false

    /** True when VideoActivity stopped with nothing loaded, so onDestroy may release the player. */
    @JvmField
    var autoPlay: Boolean = false

    @JvmField
    var notificationPosted: Boolean = false

    /** The activity the player notification opens. */
    @JvmField
    var activityClass: Class<*>? = null

    /** The activity the download notifications open. */
    @JvmField
    var serviceClass: Class<*>? = null

    /** One HTTP data source factory for playback and downloads, made on first use. */
    @JvmField
    val lazyHolder: Lazy<HttpDataSource.Factory> = lazy { DefaultHttpDataSource.Factory() }

    @JvmStatic
    fun getHttpDataSourceFactory(): HttpDataSource.Factory = lazyHolder.value
}
