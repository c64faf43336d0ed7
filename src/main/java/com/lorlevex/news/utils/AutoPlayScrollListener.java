package com.lorlevex.news.utils;

import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayerPrefs;
import app.ui.PlayerFeedListener;

/**
 * When a feed list comes to rest, makes the visible video row the playing one.
 */
public final class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
    public final PlayerFeedListener listener;

    public AutoPlayScrollListener(PlayerFeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VideoPlaybackUtils.autoPlayVisible(recyclerView, listener,
                    PlayerPrefs.getInstance(recyclerView.getContext()).isPlaybackEnabled(), true);
        }
    }
}
