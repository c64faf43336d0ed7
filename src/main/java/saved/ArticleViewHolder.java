/*
 * Caches the views of one item_news_saved row, found once in the constructor, so
 * SavedArticlesAdapter binds each Article without repeated lookups. A field stays null when its id
 * is missing from that layout.
 */
package saved;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final TextView categoryView;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView durationView;
    public final ImageView thumbnailView;
    public final ImageView bookmarkIcon;


    public ArticleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.news_title);
        timeView = view.findViewById(R.id.news_time);
        categoryView = view.findViewById(R.id.news_category);
        durationView = view.findViewById(R.id.video_duration);
        bookmarkIcon = view.findViewById(R.id.bookmark_icon);
        thumbnailView = view.findViewById(R.id.thumbnail);
    }
}
