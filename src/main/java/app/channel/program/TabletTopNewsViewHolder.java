/*
 * Caches the views of the tablet top story row, found by id once, together with the adapter and
 * the Glide request manager that NewsAdapter uses to load its thumbnail. It attaches no click
 * listeners itself; NewsAdapter sets the row listener on each bind and the bookmark listener on
 * pinned posts.
 */
package app.channel.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class TabletTopNewsViewHolder extends RecyclerView.ViewHolder {
    public final ImageView bookmarkIcon;
    public final TextView categoryView;
    public final android.support.v4.media.NewsActionHolder actionHelper;
    public final NewsAdapter adapter;
    public final TextView durationView;
    public final RequestManager requestManager;
    public final ImageView thumbnailView;
    public final ImageView playIcon;
    public final TextView timeView;
    public final TextView titleView;

    public TabletTopNewsViewHolder(NewsAdapter adapter, View view, RequestManager requestManager) {
        super(view);
        this.adapter = adapter;
        this.requestManager = requestManager;
        this.categoryView = view.findViewById(R.id.news_category);
        this.bookmarkIcon = view.findViewById(R.id.bookmark_icon);
        this.timeView = view.findViewById(R.id.news_time);
        this.titleView = view.findViewById(R.id.news_title);
        this.thumbnailView = view.findViewById(R.id.thumbnail);
        this.durationView = view.findViewById(R.id.video_duration);
        this.playIcon = view.findViewById(R.id.icon_play);
        // Built from the row's root view; NewsAdapter calls its bindNews with each bound post and
        // the current FeedActions.
        this.actionHelper = new android.support.v4.media.NewsActionHolder(view);
    }
}
