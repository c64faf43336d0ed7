package app.article;

import app.youtube.internal.YoutubePlayerHandle;

/**
 * Playback listener of the article's embedded YouTube player (set by CastListener once the player
 * is ready): while the YouTube video plays, the shared player pauses, so that only one video
 * sounds; the position the player reports is kept for the next start.
 */
public final class YoutubePlaybackListener implements YoutubePlayerHandle.PlaybackListener {
    public final CastListener listener;

    public YoutubePlaybackListener(CastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlaying() {
        ArticleDetailFragment fragment = listener.fragment;
        if (fragment.playerViewModel != null && fragment.playerViewModel.player != null
                && fragment.playerViewModel.player.isPlaying()) {
            fragment.playerViewModel.player.pause();
        }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
        listener.fragment.playbackPosition = newPositionMillis;
    }
}
