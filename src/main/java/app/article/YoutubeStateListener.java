package app.article;

import androidx.fragment.app.FragmentActivity;

import app.youtube.internal.YoutubePlayerHandle;

/**
 * State listener of the article's embedded YouTube player (set by CastListener once the player
 * is ready). A video the player cannot play falls back to what a failed player setup shows: the
 * video's thumbnail, whose tap opens the video in the YouTube app.
 */
public final class YoutubeStateListener implements YoutubePlayerHandle.StateListener {
    public final CastListener listener;
    public final FragmentActivity activity;

    public YoutubeStateListener(CastListener listener, FragmentActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onLoaded(String videoId) {
    }

    /** The article keeps its place; the next start plays the video from the beginning. */
    @Override
    public void onVideoEnded() {
        listener.fragment.playbackPosition = 0;
    }

    @Override
    public void onError(String reason) {
        if (!activity.isFinishing() && listener.fragment.isAdded()) {
            listener.onInitializationFailure();
        }
    }
}
