/*
 * Caches the views of a program row, looked up once by id, and keeps its FeedAdapter so
 * PostClickListener can reach the feed listener through holder.owner. A NewsActionHolder is built
 * over the same item view and lives as long as this holder.
 */
package app.feed;

import android.support.v4.media.NewsActionHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class ProgramViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;

    public final TextView titleView;
    public final TextView categoryView;
    public final View divider;
    public final TextView timeView;
    public final NewsActionHolder mediaHelper;

    public final ImageView bookmarkIcon;

    public final FeedAdapter owner;

    public ProgramViewHolder(FeedAdapter owner, View itemView) {
        super(itemView);

        this.owner = owner;

        categoryView = itemView.findViewById(R.id.news_category);
        bookmarkIcon = itemView.findViewById(R.id.bookmark_icon);
        timeView = itemView.findViewById(R.id.news_time);
        titleView = itemView.findViewById(R.id.news_title);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        divider = itemView.findViewById(R.id.divider);
        // It is built from the whole item view rather than from any child found above.
        mediaHelper = new NewsActionHolder(itemView);
    }

}
