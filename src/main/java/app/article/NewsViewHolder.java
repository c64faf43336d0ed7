/*
 * Shows a news item as a row in ArticleAdapter. The constructor looks up the row's views once.
 * bind fills them from a PostItem, loads its image through the adapter's request manager, hands
 * the shared actions to NewsActionHolder and sets click listeners. The listeners are rebuilt on
 * every bind so a recycled row acts on the item it now shows.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import app.feed.items.PostItem;

import format.DateFormatter;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter adapter;
    public final ImageView bookmarkIcon;
    public final android.support.v4.media.NewsActionHolder mediaHelper;
    public final View divider;
    public final ImageView thumbnail;
    public final TextView timeView;
    public final TextView titleView;

    public NewsViewHolder(ArticleAdapter articleAdapter, View view) {
        super(view);
        this.adapter = articleAdapter;
        TextView textView = (TextView) view.findViewById(R.id.news_category);
        ImageView imageView = (ImageView) view.findViewById(R.id.bookmark_icon);
        this.bookmarkIcon = imageView;
        TextView textView2 = (TextView) view.findViewById(R.id.news_time);
        this.timeView = textView2;
        TextView textView3 = (TextView) view.findViewById(R.id.news_title);
        this.titleView = textView3;
        ImageView imageView2 = (ImageView) view.findViewById(R.id.thumbnail);
        this.thumbnail = imageView2;
        View findViewById = view.findViewById(R.id.divider);
        this.divider = findViewById;
        this.mediaHelper = new android.support.v4.media.NewsActionHolder(view);
    }

    public void bind(PostItem postItem) {
        this.titleView.setText(postItem.getTitle());
        CommonUtils.applyReadStyle(postItem, this.titleView);
        // The image comes from getContent and is loaded through the adapter's request manager into
        // the thumbnail view.
        this.adapter.requestManager.load(postItem.getContent()).into(this.thumbnail);
        String format = DateFormatter.formatTime(this.itemView.getContext(), postItem.getUpdatedTime());
        this.timeView.setText(format);
        this.mediaHelper.bindNews(this.itemView.getContext(), postItem, this.adapter.config);
        // Only pinned items show the bookmark icon, filled when isLive is true and outlined
        // otherwise. Unpinned rows hide it (8 is GONE), so a recycled row never keeps the previous
        // item's icon.
        if (postItem.isPinned()) {
            this.bookmarkIcon.setVisibility(0);
            this.bookmarkIcon.setOnClickListener(new ArticleClickListener3(this, postItem, 0));
            if (postItem.isLive()) {
                this.bookmarkIcon.setImageResource(R.drawable.ic_bookmark_24dp);
            } else {
                this.bookmarkIcon.setImageResource(R.drawable.ic_bookmark_border_24dp);
            }
        } else {
            this.bookmarkIcon.setVisibility(8);
        }
        // The whole row uses ArticleClickListener3 action 1, and the bookmark icon uses action 0,
        // both for this item.
        this.itemView.setOnClickListener(new ArticleClickListener3(this, postItem, 1));
    }
}
