/*
 * Handles the embedded player's initialization result for an article fragment. On success, and
 * only when the boolean flag is false, it cues the article's video at the saved position, applies
 * the fragment's orientation, autoplay and mute settings, and attaches state and playback
 * listeners. On failure it falls back to a clickable thumbnail with a play icon. A RemoteException
 * from a player call is rethrown as IllegalStateException.
 */
package app.article;

import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.lorlevex.news.db.entities.PostWrapper;

import app.live.VideoPlayerListener;
import app.youtube.YoutubeInitListener;
import app.youtube.internal.YoutubePlayerHandle;

public final class CastListener implements YoutubeInitListener {
    public final FragmentActivity activity;
    public final ArticleDetailFragment fragment;

    public CastListener(ArticleDetailFragment articleDetailFragment, FragmentActivity fragmentActivity) {
        this.fragment = articleDetailFragment;
        this.activity = fragmentActivity;
    }

    @Override // e9.d_2
    public final void onInitializationSuccess(YoutubePlayerHandle player, boolean z) {
        // When the flag is true nothing is set up, and the fragment's youtubePlayer field is left
        // as it was.
        if (!z) {
            ArticleDetailFragment articleDetailFragment = this.fragment;
            articleDetailFragment.youtubePlayer = player;
            // The video id is taken from the post's video URL and cued at playbackPosition rather
            // than loaded, so it only starts when playWhenReady leads to play below.
            String q = VideoPlayerListener.videoId(((PostWrapper) articleDetailFragment.contentState.i).getVideoUrl());
            int i = articleDetailFragment.playbackPosition;
            try {
                player.cueVideo(q, i);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            // Orientation tracking is enabled only when the fragment is not on a tablet.
            if (!articleDetailFragment.isTablet) {
                articleDetailFragment.orientationListener.enable();
            }
            if (articleDetailFragment.playWhenReady) {
                articleDetailFragment.youtubePlayer.play();
            }
            articleDetailFragment.youtubePlayer.setMute(articleDetailFragment.isMuted);
            YoutubePlayerHandle statePlayer = articleDetailFragment.youtubePlayer;
            YoutubeStateListener stateListener = new YoutubeStateListener(this, this.activity);
            try {
                statePlayer.setPlayerStateChangeListener(stateListener);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            YoutubePlayerHandle eventPlayer = articleDetailFragment.youtubePlayer;
            YoutubePlaybackListener eventListener = new YoutubePlaybackListener(this);
            try {
                eventPlayer.setPlaybackEventListener(eventListener);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override // e9.d_2
    public final void onInitializationFailure() {
        ArticleDetailFragment articleDetailFragment = this.fragment;
        articleDetailFragment.thumbnailView.setVisibility(0);
        // The post's thumbnail is loaded into thumbnailView in place of the player.
        articleDetailFragment.glideManager.load(((PostWrapper) articleDetailFragment.contentState.i).post.thumbnail).into(articleDetailFragment.thumbnailView);
        // A tap on the thumbnail is handed to ClickDispatcher action 6 with this listener and the
        // activity.
        articleDetailFragment.thumbnailView.setOnClickListener(new app.download.ui.ClickDispatcher(6, this, this.activity));
        articleDetailFragment.playIcon.setVisibility(0);
    }
}
