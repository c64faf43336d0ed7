package app.youtube.internal;

import android.os.RemoteException;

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
    /** Told of the player's state (YouTubePlayer.PlayerStateChangeListener). */
    public interface StateListener {
        /** The video videoId is cued or loaded and ready. */
        void onLoaded(String videoId);

        /** The video played to its end. */
        void onVideoEnded();

        /** The player could not play the video; reason names the failure. */
        void onError(String reason);
    }

    /** Told of the playback (YouTubePlayer.PlaybackEventListener). */
    public interface PlaybackListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onSeekTo(int newPositionMillis);
    }

    public StateListener stateListener;
    public PlaybackListener playbackListener;
    /** The video last cued, null before the first. */
    public String videoId;
    public boolean muted;

    /**
     * Cues videoId at startMillis without playing it; the state listener is told it is loaded.
     * The remote call of the real API may fail with a RemoteException.
     */
    public void cueVideo(String videoId, int startMillis) throws RemoteException {
        this.videoId = videoId;
        this.currentTimeMillis = startMillis;
        this.playing = false;
        StateListener listener = stateListener;
        if (listener != null) {
            listener.onLoaded(videoId);
        }
    }

    /** Plays the cued video from the current position; the playback listener is told. */
    public void play() {
        playing = true;
        PlaybackListener listener = playbackListener;
        if (listener != null) {
            listener.onPlaying();
        }
    }

    /** Mutes or unmutes the player's sound. */
    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setPlayerStateChangeListener(StateListener listener) throws RemoteException {
        this.stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackListener listener) throws RemoteException {
        this.playbackListener = listener;
    }
}
