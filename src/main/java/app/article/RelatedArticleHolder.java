/*
 * Holds one related-article card, caching its thumbnail, title and duration views. Its click
 * listener is attached once here rather than in bind, using ClickDispatcher kind 4, which finds
 * the item by position at tap time.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class RelatedArticleHolder extends RecyclerView.ViewHolder {
    public final RelatedArticlesAdapter adapter;
    public final ImageView thumbnail;
    public final TextView titleView;
    public final TextView durationView;

    public RelatedArticleHolder(RelatedArticlesAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        View view = itemView.findViewById(R.id.thumbnail);
        this.thumbnail = (ImageView) view;
        view = itemView.findViewById(R.id.news_title);
        this.titleView = (TextView) view;
        view = itemView.findViewById(R.id.video_duration);
        this.durationView = (TextView) view;
        // Attaching the listener in the constructor is enough, because the position is read on
        // each click rather than capturing an item.
        itemView.setOnClickListener(new ClickDispatcher(this, adapter, 4));
    }
}
