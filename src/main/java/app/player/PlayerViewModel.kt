/*
 * Owns one ExoPlayer and plays PostItem entries through it, as audio or video. The init block
 * builds the player over a read-only cache and applies a stored subtitle language. play turns each
 * item into a MediaItem, preferring a downloaded request, and loads it. currentArticle and
 * audioOnly describe what is loaded, and saveProgress reads them, so play must save before it
 * overwrites them. release and reset stop playback but keep the player, which is released only in
 * onCleared.
 */
package app.player

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.lorlevex.epochtv.R
import com.lorlevex.news.AppPreferences
import app.core.AppComponents
import app.data.PostRepository
import app.data.RecordTask
import app.download.ui.CacheHolder
import app.feed.items.PostItem
import app.player2.PlayerState
import download.Logger

class PlayerViewModel(application: Application) : AndroidViewModel(application) {
    val progressRepository: PostRepository = AppComponents.getInstance(application).apiRepository

    @JvmField
    var player: ExoPlayer? = null

    @JvmField
    var mediaItem: MediaItem? = null

    var currentArticle: PostItem? = null
    var audioOnly = false
    @JvmField
    var preferredSubtitle: String? = null

    /**
     * Artwork comes from item.region when it is non-empty, otherwise from an android.resource URI
     * built from the launcher icon's package, type and entry names.
     */
    fun buildMediaMetadata(item: PostItem): MediaMetadata {
        val metadataBuilder = MediaMetadata.Builder()
        metadataBuilder.setTitle(item.title)
        metadataBuilder.setArtist(item.imageUrl)
        if (TextUtils.isEmpty(item.region)) {
            // Fall back to the launcher icon as artwork
            val ctx = getApplication<Application>()
            metadataBuilder.setArtworkUri(Uri.parse("android.resource://${ctx.resources.getResourcePackageName(R.mipmap.ic_launcher)}/${ctx.resources.getResourceTypeName(R.mipmap.ic_launcher)}/${ctx.resources.getResourceEntryName(R.mipmap.ic_launcher)}"))
        } else {
            metadataBuilder.setArtworkUri(Uri.parse(item.region))
        }
        return metadataBuilder.build()
    }

    /**
     * True only when an item is loaded in the same mode with the same id and videoUrl; with
     * nothing loaded it returns false.
     */
    fun isCurrent(item: PostItem, audio: Boolean): Boolean {
        val c = currentArticle ?: return false
        return c.id == item.id && audioOnly == audio && c.videoUrl == item.videoUrl
    }

    /**
     * A null item saves progress and clears mediaItem; a different item or a changed mode rebuilds
     * and loads a MediaItem; the same item in the same mode leaves playback untouched. In every
     * case the item and mode are stored at the end.
     */
    fun play(item: PostItem?, audio: Boolean) {
        if (item == null) {
            if (currentArticle != null && !audioOnly) {
                saveProgress()
            }
            mediaItem = null
        } else if (currentArticle != item || audioOnly != audio) {
            currentArticle?.let { old ->
                if (old.id == item.id || audioOnly) return@let
                saveProgress()
            }
            // Audio is looked up and played by createdAt, video by videoUrl; the same key finds a
            // downloaded copy.
            val key: String = if (audio) item.createdAt else item.videoUrl
            var mi: MediaItem? = null
            val download = Logger.getDownloadManager(getApplication<Application>()).downloadIndex.getDownload(key)
            mi = download?.request?.toMediaItem()
            // Prefer a downloaded copy when one exists
            mediaItem = if (mi != null) {
                // Request metadata carries videoUrl whichever key was used.
                mi.buildUpon().setMediaMetadata(buildMediaMetadata(item))
                    .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(item.videoUrl)).build())
                    .build()
            } else {
                val url = item.videoUrl
                MediaItem.Builder()
                    .setMediaId(if (audio) item.createdAt else url)
                    .setUri(if (audio) item.createdAt else url)
                    .setMediaMetadata(buildMediaMetadata(item))
                    .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(item.videoUrl)).build())
                    .build()
            }
            player!!.setMediaItem(mediaItem!!)
            player!!.prepare()
            // Video resumes at item.publishTime; audio passes C.TIME_UNSET.
            player!!.seekTo(if (audio) C.TIME_UNSET else item.publishTime)
        }
        // Set only after saveProgress has run, because it reads these fields for the outgoing
        // item.
        currentArticle = item
        audioOnly = audio
    }

    fun saveProgress() {
        val p = player ?: return
        val ca = currentArticle ?: return
        if (audioOnly) return
        // An ended or live item maps to C.TIME_UNSET, which is negative, so nothing is recorded; a
        // video stopped at 42000 ms records 42000 for the article id.
        val pos = if (p.playbackState == Player.STATE_ENDED || p.isCurrentMediaItemLive) C.TIME_UNSET else p.currentPosition
        if (pos >= 0L) {
            // The write runs on the repository's executor, not on the calling thread.
            progressRepository.executor.execute(RecordTask(progressRepository, ca.id, pos, 0))
        }
    }

    override fun onCleared() {
        // The only place the player is released; once it is null, saveProgress returns at once.
        player!!.release()
        player = null
    }

    init {
        val audioAttrs = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(3 /* movie */).build()
        // A null write sink factory makes the cache read-only: playback reads cached data but adds
        // nothing to it.
        val mediaSourceFactory = DefaultMediaSourceFactory(CacheDataSource.Factory()
            .setCache(CacheHolder.getCache(application))
            .setUpstreamDataSourceFactory(PlayerState.getHttpDataSourceFactory())
            .setCacheWriteDataSinkFactory(null))
        player = ExoPlayer.Builder(application)
            .setMediaSourceFactory(mediaSourceFactory)
            .setAudioAttributes(audioAttrs, true)
            .build()

        val preferences = AppPreferences.getInstance(application).sharedPreferences
        preferredSubtitle = preferences.getString("PREFERRED_SUBTITLE", null)
        // A missing PREFERRED_SUBTITLE key gives null, which sets no preferred text language.
        player!!.trackSelectionParameters = player!!.trackSelectionParameters
            .buildUpon()
            .setPreferredTextLanguage(preferredSubtitle)
            .build()
        player!!.addListener(SubtitlePrefListener(this, application))
    }

    /**
     * The host of the player is closing: the position of the current item is saved, playback
     * stops and no item is current any more. The player itself lives on until onCleared.
     */
    fun release() {
        play(null, false)
        player?.stop()
    }

    /** Readies the player for another article: release, and the old item is removed. */
    fun reset() {
        release()
        player?.clearMediaItems()
    }
}
