package app.player2

/** Actions the player controls ask of their host; onPlaybackReady returns from fullscreen. */
interface PlayerCallback {
    fun onPlaybackReady()
}
