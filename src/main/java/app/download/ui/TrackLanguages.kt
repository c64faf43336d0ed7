package app.download.ui

import com.google.android.exoplayer2.Player

/** The languages a player offers for one track type (C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT ...). */
object TrackLanguages {
    /** Each language of a supported track of [trackType] once, in track order. */
    @JvmStatic
    fun of(player: Player, trackType: Int): List<String> {
        val languages = LinkedHashSet<String>()
        for (group in player.currentTracks.groups) {
            if (group.type != trackType) continue
            for (i in 0 until group.length) {
                val language = group.getTrackFormat(i).language
                if (group.isTrackSupported(i) && !language.isNullOrEmpty()) {
                    languages.add(language)
                }
            }
        }
        return ArrayList(languages)
    }
}
