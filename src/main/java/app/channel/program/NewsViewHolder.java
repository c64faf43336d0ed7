/*
 * Holds the views of the plain news row, found once by id in the inflated layout so binding needs
 * no lookups. NewsAdapter fills title, thumbnail, time and duration on each bind.
 */
package app.channel.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player2.ClickRouter;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public final NewsAdapter adapter;
    public final TextView durationView;
    public final RequestManager requestManager;
    public final ImageView thumbnailView;
    public final TextView timeView;
    public final TextView titleView;

    public NewsViewHolder(NewsAdapter adapter, View view, RequestManager requestManager) {
        super(view);
        this.adapter = adapter;
        this.requestManager = requestManager;
        this.timeView = view.findViewById(R.id.news_time);
        this.durationView = view.findViewById(R.id.video_duration);
        this.titleView = view.findViewById(R.id.news_title);
        this.thumbnailView = view.findViewById(R.id.thumbnail);
        // The row click listener is attached once here, since the default bind branch sets none;
        // it keeps a reference to this holder.
        view.setOnClickListener(new ClickRouter(this, 10));
    }
}
