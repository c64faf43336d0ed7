package com.lorlevex.news.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n1_2;

import app.ui.PlayerFeedListener;

public final class ViewAttachHandler implements n1_2 {

    public final PlayerFeedListener target;
    public final RecyclerView recyclerView;

    /**
     * Asks an attached holder that is a PlayerFeedListener to refresh playback, but only while the
     * target can show a player.
     */
    @Override
    public void a(View view) {
        if (!target.canShowPlayer()) {
            return;
        }
        final RecyclerView.ViewHolder holder = recyclerView.L(view);
        if (holder instanceof PlayerFeedListener) {
            final PlayerFeedListener listener = (PlayerFeedListener) holder;
            listener.refreshPlayback();
        }
    }

    @Override
    public void b(View view) {

    }

    public ViewAttachHandler(RecyclerView rv, PlayerFeedListener listener) {
        this.target = listener;
        this.recyclerView = rv;
    }
}
