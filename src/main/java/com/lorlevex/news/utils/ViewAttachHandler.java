/*
 * Watches list children being attached and, while the feed owner can show a player, asks each
 * newly attached holder that is a PlayerFeedListener to refresh its playback; detaches are
 * ignored. setupList in VideoPlaybackUtils registers it next to ViewDetachHandler.
 */
package com.lorlevex.news.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.PlayerFeedListener;

public final class ViewAttachHandler implements RecyclerView.OnChildAttachStateChangeListener {

    public final PlayerFeedListener target;
    public final RecyclerView recyclerView;

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // The owner is checked first, so nothing is refreshed while it cannot show a player.
        if (!target.canShowPlayer()) {
            return;
        }
        // getChildViewHolder resolves the attached view to its holder; holders that are not
        // PlayerFeedListener are skipped.
        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof PlayerFeedListener) {
            final PlayerFeedListener listener = (PlayerFeedListener) holder;
            listener.refreshPlayback();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    public ViewAttachHandler(RecyclerView rv, PlayerFeedListener listener) {
        this.target = listener;
        this.recyclerView = rv;
    }
}
