package com.lorlevex.news.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n1_2;

import app.data.NotificationSyncTask;
import app.ui.PlayerFeedListener;

import java.util.ArrayList;

public final class ViewDetachHandler implements n1_2 {

    public final PlayerFeedListener target;
    public final RecyclerView recyclerView;

    /**
     * Removes this handler from recyclerView.D, then runs the task on the main looper 1000 ms
     * later, whichever thread this is called on.
     */
    @Override
    public void b(View view) {
        ArrayList list = recyclerView.D;
        if (list != null) {
            list.remove(this);
        }
        new Handler(Looper.getMainLooper()).postDelayed(
                new NotificationSyncTask(8, recyclerView, target), 1000);
    }

    @Override
    public void a(View view) {

    }

    public ViewDetachHandler(RecyclerView rv, PlayerFeedListener listener) {
        this.recyclerView = rv;
        this.target = listener;
    }
}
