/*
 * Caches the views of the top news row shared by types 69, 71 and 72, so both layouts inflated for
 * them must contain these ids or the fields end up null. The row click listener is set once here
 * with this holder and the adapter; bookmark and action bindings happen in NewsAdapter.
 */
package app.channel.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ClickDispatcher;

import com.lorlevex.epochtv.R;

public final class TopNewsViewHolder extends RecyclerView.ViewHolder {
    public final ImageView bookmarkIcon;
    public final TextView categoryView;
    public final android.support.v4.media.NewsActionHolder actionHelper;
    public final NewsAdapter adapter;
    public final ImageView thumbnailView;
    public final TextView timeView;
    public final TextView titleView;

    public TopNewsViewHolder(NewsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.thumbnailView = view.findViewById(R.id.thumbnail);
        this.bookmarkIcon = view.findViewById(R.id.bookmark_icon);
        this.timeView = view.findViewById(R.id.news_time);
        this.categoryView = view.findViewById(R.id.news_category);
        this.titleView = view.findViewById(R.id.news_title);
        view.setOnClickListener(new ClickDispatcher(this, adapter, 6));
        this.actionHelper = new android.support.v4.media.NewsActionHolder(view);
    }
}
