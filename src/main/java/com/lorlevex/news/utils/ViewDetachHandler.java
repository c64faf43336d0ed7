package com.lorlevex.news.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.NotificationSyncTask;
import app.ui.PlayerFeedListener;

public final class ViewDetachHandler implements RecyclerView.OnChildAttachStateChangeListener {

    public final PlayerFeedListener target;
    public final RecyclerView recyclerView;

    /**
     * Removes this handler from recyclerView, then runs the task on the main looper 1000 ms
     * later, whichever thread this is called on.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        recyclerView.removeOnChildAttachStateChangeListener(this);
        new Handler(Looper.getMainLooper()).postDelayed(
                new NotificationSyncTask(8, recyclerView, target), 1000);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    public ViewDetachHandler(RecyclerView rv, PlayerFeedListener listener) {
        this.recyclerView = rv;
        this.target = listener;
    }
}
