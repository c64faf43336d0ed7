package app.playback;

import androidx.fragment.app.Fragment;

/**
 * A player fragment that the live page places in its player container (fragment_container_youtube)
 * for a stream that plays in a third-party player. The page sets the developer key and the
 * listener, calls initialize(), and gets the player (or the reason it is not available) through
 * the listener.
 */
public abstract class PlaybackStatus extends Fragment {

    /** The player of an initialised fragment. */
    public interface Player {
        /** Loads the video and plays it. */
        void loadVideo(String videoId);

        void play();

        void pause();

        /** Frees the player; it cannot be used afterwards. */
        void release();
    }

    /** Hears how initialize() ended. */
    public interface OnInitializedListener {
        void onInitializationSuccess(PlaybackStatus fragment, Player player, boolean wasRestored);

        void onInitializationFailure(PlaybackStatus fragment, String reason);
    }

    /** Key of the player service, set before initialize(). */
    public String developerKey;

    /** Told of the outcome of initialize(). */
    public OnInitializedListener initializedListener;

    /** Starts the player; the outcome goes to initializedListener. */
    public abstract void initialize();
}
