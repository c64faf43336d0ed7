package app.youtube.internal;

/**
 * Part of the stand-in for the YouTube Android Player API (the YouTube app's service cannot run here).
 * The app's side of one embedded YouTube player: the proxy of the remote player, and the playback
 * position and playing state last reported by the player's listeners.
 */
public final class YoutubePlayerHandle {
    /** The remote player (an EmbeddedPlayerProxy). */
    public final Object proxy;
    public volatile int currentTimeMillis;
    public volatile boolean playing;

    public YoutubePlayerHandle(EmbeddedPlayerProxy proxy) {
        this.proxy = proxy;
    }

    public int getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public boolean isPlaying() {
        return playing;
    }
}
