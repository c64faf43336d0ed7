/*
 * Builds the media session metadata from the player given at construction.
 */
package app.player2

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/** Supplies the media session's [MediaMetadataCompat] from the stored player's own metadata. */
class ExoMetadataProvider(private val player: ExoPlayer, private val variant: Int) :
    MediaSessionConnector.MediaMetadataProvider {

    /**
     * Both variants return the same thing. The player argument passed in by the connector is
     * ignored in favour of the stored player.
     */
    override fun getMetadata(player: com.google.android.exoplayer2.Player): MediaMetadataCompat =
        when (variant) {
            0 -> MediaMetadataMapper.toCompat(this.player.mediaMetadata)
            else -> MediaMetadataMapper.toCompat(this.player.mediaMetadata)
        }
}
