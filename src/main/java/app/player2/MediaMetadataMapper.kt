package app.player2

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaMetadata

/** Turns the player's [MediaMetadata] into the media session's [MediaMetadataCompat]. */
object MediaMetadataMapper {

    /**
     * Title, artist and artwork of the current item, each also as the session's display value;
     * a field the item lacks is left out.
     */
    @JvmStatic
    fun toCompat(metadata: MediaMetadata): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        metadata.title?.let {
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.toString())
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.toString())
        }
        metadata.artist?.let {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.toString())
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, it.toString())
        }
        metadata.artworkUri?.let {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, it.toString())
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.toString())
        }
        return builder.build()
    }
}
