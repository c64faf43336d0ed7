/*
 * Adds the title, time, category, bookmark and action views of the top video row to
 * VideoViewHolder, which receives the adapter's adsHelper. NewsAdapter binds it for type 70,
 * calling bind with the playback positions and also filling the thumbnail and duration views the
 * superclass supplies.
 */
package app.channel.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.ui.VideoViewHolder;

import com.lorlevex.epochtv.R;

public final class TopVideoViewHolder extends VideoViewHolder {
    public final ImageView bookmarkIcon;
    public final TextView categoryView;
    public final android.support.v4.media.NewsActionHolder actionHelper;
    public final NewsAdapter adapter;
    public final TextView timeView;
    public final TextView titleView;

    public TopVideoViewHolder(NewsAdapter adapter, View view) {
        super(view, adapter.adsHelper);
        this.adapter = adapter;
        this.titleView = view.findViewById(R.id.news_title);
        this.timeView = view.findViewById(R.id.news_time);
        this.categoryView = view.findViewById(R.id.news_category);
        this.bookmarkIcon = view.findViewById(R.id.bookmark_icon);
        this.actionHelper = new android.support.v4.media.NewsActionHolder(view);
    }
}
