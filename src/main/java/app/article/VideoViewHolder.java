/*
 * Holds the views of a video row in ArticleAdapter and does no binding itself. ItemClickListener
 * reaches the adapter's config through the adapter field. The constructor also wraps the row's
 * NewsActionHolder in a PostOptionsView.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter adapter;
    public final ImageView bookmarkIcon;
    public final TextView categoryView;
    public final View divider;
    public final android.support.v4.media.NewsActionHolder mediaHelper;
    public final ImageView thumbnail;
    public final TextView timeView;
    public final TextView titleView;
    /*
     * The names the adapter binds the related-video rows (types 98 and 99) by: the same views as
     * above, plus the description line.
     */
    public final TextView title;
    public final TextView description;
    public final TextView time;
    public final ImageView bookmark;
    public final PostOptionsView optionsView;

    public VideoViewHolder(ArticleAdapter articleAdapter, View view) {
        super(view);
        this.adapter = articleAdapter;
        this.categoryView = (TextView) view.findViewById(R.id.news_category);
        this.bookmarkIcon = (ImageView) view.findViewById(R.id.bookmark_icon);
        this.timeView = (TextView) view.findViewById(R.id.news_time);
        TextView textView = (TextView) view.findViewById(R.id.video_duration);
        this.titleView = (TextView) view.findViewById(R.id.news_title);
        this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        this.divider = view.findViewById(R.id.divider);
        this.mediaHelper = new android.support.v4.media.NewsActionHolder(view);
        // These aliases read fields assigned just above, so they must stay after those lookups;
        // placed earlier, they would copy null.
        this.title = titleView;
        this.description = (TextView) view.findViewById(R.id.news_description);
        this.time = timeView;
        this.bookmark = bookmarkIcon;
        // PostOptionsView wraps the same NewsActionHolder instance, so both act on this row's
        // view.
        this.optionsView = new PostOptionsView(mediaHelper);
    }
}
