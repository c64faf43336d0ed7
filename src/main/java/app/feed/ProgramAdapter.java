/*
 * Binds program posts from a diffed list into rows, sizing each thumbnail from the screen width.
 * onCreateViewHolder measures the display into screenWidth, which onBindViewHolder reads, so a
 * holder must be created before any bind. Binding fills the thumbnail through Glide, plus the
 * badge, title, time, counts and category, and shows the comment views only for pinned posts. It
 * also attaches bookmark, share and comment listeners that carry this adapter and the post.
 */
package app.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.CommonUtils;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import util.DateFormatter;

/**
 * Adapter that shows program posts, sizing each item from the screen width.
 */

public final class ProgramAdapter extends ListAdapter {

    /**
     * When true, binding hides the leading divider on the first row and the trailing divider on
     * the last row. The constructor sets it to false.
     */
    public final boolean showDividers;
    public final FeedActions listener;

    /**
     * Display width in pixels, refreshed by every onCreateViewHolder call. It stays 0 until the
     * first holder is created.
     */
    public int screenWidth;

    /**
     * One shared callback instance lets ListAdapter compute item changes for every submitted list.
     */
    public final static ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback();

    /**
     * This layout is inflated for every row and is also the key that picks the width rule in
     * onBindViewHolder. The constructor fixes it to item_home_program.
     */
    public final int layoutRes;

    public final RequestManager glide;

    /**
     * The ProgramListener is stored in a FeedActions field, which ProgramListener extends.
     */
    public ProgramAdapter(RequestManager glide, ProgramListener listener) {
        super(DIFF_CALLBACK);
        this.glide = glide;
        layoutRes = R.layout.item_home_program;
        this.listener = listener;
        showDividers = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();

        // The width is read again on each holder creation, so rows created after a size change use
        // the new width.
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View root = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new VideoViewHolder(this, root);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PostItem postItem = (PostItem) getItem(position);

        Context context = holder.itemView.getContext();
        Resources resources = context.getResources();

        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        glide.load(postItem.getRegion()).into(videoHolder.thumbnail);

        String title;

        // The slug text is shown in the duration view only when it is non-empty. Null or empty
        // text hides the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(postItem.getSlug())) {
            videoHolder.duration.setVisibility(View.VISIBLE);
            videoHolder.duration.setText(postItem.getSlug());
        } else {
            videoHolder.duration.setVisibility(View.GONE);

        }
        title = postItem.getTitle();

        TextView titleView = videoHolder.title;

        View root = videoHolder.thumbnail;

        if (this.layoutRes == R.layout.item_ntd_home_category) {
            // The thumbnail's layout params must be margin layout params, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            // For example, a 1080-pixel screen gives 1080 / 2.4 = 450, cast to int.
            params.width = (int) (screenWidth / 2.4);
            root.setLayoutParams(params);

            int defaultFlag = CommonUtils.DEFAULT_FLAG;
            // A title whose myRead is above 0 gets the read style; zero or below gets the unread
            // style.
            titleView.setTextAppearance(titleView.getContext(), postItem.getCategory().myRead > 0 ? R.style.Notification_Read : R.style.Notification_Unread);

        } else if (this.layoutRes == R.layout.item_home_program) {
            // The same margin layout params rule applies to this branch and the next one.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            final int width = screenWidth;
            int totalWidth = resources.getInteger(R.integer.top_item_program_total_width);
            int itemWidth = resources.getInteger(R.integer.top_item_program_width);

            // Multiplying before dividing keeps integer precision. For example, item width 4 of
            // total 10 on a 1080-pixel screen gives 1080 * 4 / 10 = 432, while dividing first
            // would give 0.
            params.width = width * itemWidth / totalWidth;
            root.setLayoutParams(params);

            CommonUtils.applyReadStyle(postItem, titleView);
        } else if (this.layoutRes == R.layout.item_tablet_ntd_home_program) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            // For example, a 1080-pixel screen gives 1080 / 4.3 ≈ 251.16, truncated to 251.
            params.width = (int) (screenWidth / 4.3);
            root.setLayoutParams(params);

            CommonUtils.applyReadStyle(postItem, titleView);
        }
        titleView.setText(title);

        String timeText = DateFormatter.format(context, postItem.getUpdatedTime());
        videoHolder.time.setText(timeText);

        // The same TextStyle object that supplied myRead above also holds the share and comment
        // counts.
        TextStyle metrics = postItem.getCategory();

        // Each of these three views is filled only when the layout provides it.
        if (videoHolder.sharedCount != null) {
            videoHolder.sharedCount.setText(CommonUtils.formatCount(metrics.shareCount));
        }

        if (videoHolder.commentCount != null) {
            videoHolder.commentCount.setText(CommonUtils.formatCount(metrics.commentCount));
        }
        if (videoHolder.category != null) {
            // The item must be a RawPostHome for this cast to succeed. topCatName is parsed as
            // HTML, so tags and entities in it render as styled text.
            videoHolder.category.setText(Html.fromHtml(((RawTopPostsResponse.RawPostHome) postItem).topCatName));
        }
        // Unlike the checked views above, commentButton, commentCount and commentLayout are used
        // directly, so the row layout must contain them. All three show only for pinned posts.
        videoHolder.commentButton.setVisibility(postItem.isPinned() ? View.VISIBLE : View.GONE);
        videoHolder.commentCount.setVisibility(postItem.isPinned() ? View.VISIBLE : View.GONE);
        videoHolder.commentLayout.setVisibility(postItem.isPinned() ? View.VISIBLE : View.GONE);

        if (videoHolder.bookmarkButton != null) {
            // isLive selects the filled bookmark icon; otherwise the outlined icon is used.
            if (postItem.isLive()) {
                videoHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_24dp);
            } else {
                videoHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_border_24dp);
            }
            // A new listener is attached on every bind, so a recycled row acts on its current post
            // and not on the one it showed before.
            videoHolder.bookmarkButton.setOnClickListener(new ItemBookmarkListener(this, postItem));
        }

        if (this.showDividers) {
            if (videoHolder.startView != null) {
                // For example, with three items, position 0 hides its start divider, position 2
                // hides its end divider, and position 1 shows both.
                videoHolder.startView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
            if (videoHolder.endView != null) {
                videoHolder.endView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
        if (videoHolder.sharedLayout != null) {
            videoHolder.sharedLayout.setOnClickListener(new ItemShareListener(this, postItem));
        }
        // A new listener is attached on every bind for the same reason, so a recycled row comments
        // on its current post.
        videoHolder.commentLayout.setOnClickListener(new ItemCommentListener(this, postItem));
    }

    @Override
    public int getItemViewType(int position) {
        // The post type becomes the view type, though onCreateViewHolder builds the same holder
        // for every type.
        PostItem item = (PostItem) getItem(position);
        return item.getPostType();
    }
}
