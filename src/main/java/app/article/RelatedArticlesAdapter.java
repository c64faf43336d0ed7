/*
 * Shows the related-articles strip as a ListAdapter: diffing uses a shared DiffCallback, every row
 * is a RelatedArticleHolder, and onBindViewHolder fills the thumbnail, duration, title and read
 * styling from a PostItem. Taps go through each holder to the listener passed in here. If that
 * listener is null, ClickDispatcher skips the share.
 */
package app.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.download.ui.DiffCallback;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

public final class RelatedArticlesAdapter extends ListAdapter {
    public final RequestManager glide;
    public final FeedActions listener;
    /**
     * One DiffCallback instance is shared by every adapter of this class.
     */
    public static final DiffCallback diffCallback =
            new DiffCallback(4);

    public RelatedArticlesAdapter(RequestManager glide, FeedActions listener) {
        super(diffCallback);
        this.glide = glide;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ntd_related_in_article_detail, parent, false);
        RecyclerView.ViewHolder holder = new RelatedArticleHolder(this, itemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        PostItem item = (PostItem) getItem(position);
        int postType = item.getPostType();
        return postType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostItem item = (PostItem) getItem(position);
        RelatedArticleHolder viewHolder = (RelatedArticleHolder) holder;
        TextView titleView = viewHolder.titleView;
        ImageView thumbnailView = viewHolder.thumbnail;
        TextView durationView = viewHolder.durationView;
        String thumbUrl = item.getRegion();
        this.glide.load(thumbUrl).into(thumbnailView);
        // The slug value is shown as the duration label; a null or empty value hides it, so a
        // recycled row does not keep an old duration.
        String duration = item.getSlug();
        if (duration != null && duration.length() != 0) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(duration);
        } else {
            durationView.setVisibility(View.GONE);
        }
        String title = item.getTitle();
        titleView.setText(title);
        // applyReadStyle runs after the title text is set, so its styling applies to the current
        // title.
        CommonUtils.applyReadStyle(item, titleView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
