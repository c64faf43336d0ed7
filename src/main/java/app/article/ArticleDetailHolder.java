/*
 * Builds the article header row: the constructor looks up the header views once, and bind fills
 * them from a PostItem and wires each action view to a listener. Images load through the adapter's
 * Glide request manager, and localized strings come from the adapter's activity, so the adapter
 * must have these fields set before bind runs. All listeners route back to the adapter's config.
 * ArticleImageHolder extends this binding with a top image.
 */
package app.article;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.ResourceDrawables;
import app.feed.items.PostItem;
import app.text.HtmlUtils;

import com.bumptech.glide.RequestBuilder;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.Date;

public class ArticleDetailHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter controller;
    public final TextView titleView;
    public final TextView authorView;
    public final TextView categoryView;
    public final CircleImageView avatar;
    public final TextView timeView;
    public final TextView likeCountView;
    public final TextView shareCountView;
    public final TextView commentCountView;
    public final TextView bookmarkIcon;
    public final View categoryContainer;

    public ArticleDetailHolder(ArticleAdapter controller, View itemView) {
        super(itemView);
        this.controller = controller;
        ImageView imgVideoIcon = itemView.findViewById(R.id.video_thumbnail);
        titleView = itemView.findViewById(R.id.article_detail_title);
        authorView = itemView.findViewById(R.id.article_detail_author);
        categoryView = itemView.findViewById(R.id.article_detail_category);
        avatar = itemView.findViewById(R.id.article_detail_avatar);
        timeView = itemView.findViewById(R.id.article_detail_time);

        likeCountView = itemView.findViewById(R.id.like_count);
        shareCountView = itemView.findViewById(R.id.share_count);
        commentCountView = itemView.findViewById(R.id.comment_count);
        bookmarkIcon = itemView.findViewById(R.id.bookmark_icon);
        categoryContainer = itemView.findViewById(R.id.category_view);
    }

    public void bind(PostItem item) {
        ArticleAdapter controller = this.controller;
        String imageUrl = item.getThumbnailUrl();
        // The thumbnail URL feeds the round avatar, and the launcher icon shows while the image
        // loads.
        RequestBuilder avatarRequest = (RequestBuilder) controller.requestManager.load(imageUrl).placeholder(R.mipmap.ic_launcher_round);
        ImageView target = this.avatar;
        avatarRequest.into(target);
        // Title and author may carry HTML markup, so they are converted to styled Spanned text
        // rather than shown raw.
        Spanned spanned = HtmlUtils.fromHtml(item.getTitle());
        this.titleView.setText(spanned);
        spanned = HtmlUtils.fromHtml(item.getAuthor());
        this.authorView.setText(spanned);
        this.itemView.getContext();
        // The value is treated as seconds, and multiplying by 1000 gives the milliseconds Date
        // expects; for example, 1700000000 becomes 1700000000000.
        long timeInSec = item.getUpdatedTime();
        timeInSec *= 1000;
        // Style 2 is DateFormat.MEDIUM, formatted for the default locale.
        String timeText = DateFormat.getDateInstance(2).format(new Date(timeInSec));
        this.timeView.setText(timeText);
        // The category label shows the author-name field, also parsed as HTML.
        spanned = Html.fromHtml(item.getAuthorName());
        this.categoryView.setText(spanned);

        // A negative stored count is clamped to 0 before formatting, so the label never shows a
        // negative number; the share count below follows the same rule.
        long likeCount = item.getCategory().likeCount < 0 ? 0L : item.getCategory().likeCount;
        String likesText = controller.activity.getString(R.string.count_likes, CommonUtils.formatCount(likeCount));
        this.likeCountView.setText(likesText);
        TextView target1 = this.likeCountView;
        // A myLike value of exactly 1 shows the filled heart above the text, and any other value
        // shows the outline.
        int ic_favorite_24dp = item.getCategory().myLike == 1 ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp;
        target1.setCompoundDrawablesWithIntrinsicBounds(0, ic_favorite_24dp, 0, 0);
        long shareCount = item.getCategory().shareCount < 0 ? 0L : item.getCategory().shareCount;
        String shareCountText = controller.activity.getString(R.string.count_shares, CommonUtils.formatCount(shareCount));
        this.shareCountView.setText(shareCountText);
        // The comment count both selects the plural form and fills the format argument; for
        // example, 1 picks the singular string with "1" in it.
        String commentText = controller.activity.getResources().getQuantityString(R.plurals.n_comment, item.getCategory().commentCount, item.getCategory().commentCount);
        this.commentCountView.setText(commentText);

        // Tapping anywhere on the row goes through RelatedClickListener, which asks the config to
        // refresh.
        this.itemView.setOnClickListener(new RelatedClickListener(this, item));

        // isLive drives the saved state of the bookmark, switching both its label and its top
        // drawable.
        boolean saved = item.isLive();
        if (saved) {
            this.bookmarkIcon.setText(R.string.saved_article);
        } else {
            this.bookmarkIcon.setText(R.string.save);
        }
        int bookmark = saved ? R.drawable.ic_bookmark_24dp : R.drawable.ic_bookmark_border_24dp;
        View itemView = this.itemView;
        // The drawable is resolved with a null theme.
        Drawable bookmarkDrawable = ResourceDrawables.getDrawable(itemView.getResources(), bookmark, null);
        bookmarkIcon.setCompoundDrawablesWithIntrinsicBounds(null, bookmarkDrawable, null, null);

        // Kinds 0 to 4 tell ActionClickListener which config callback to fire, for the like,
        // share, comment, bookmark and category views in that order.
        likeCountView.setOnClickListener(new ActionClickListener(this, item, 0));
        shareCountView.setOnClickListener(new ActionClickListener(this, item, 1));
        // The comment action is shown and clickable only for pinned items; otherwise it is GONE,
        // so it takes no space in the row.
        if (item.isPinned()) {
            this.commentCountView.setVisibility(View.VISIBLE);
            this.commentCountView.setOnClickListener(new ActionClickListener(this, item, 2));
        } else {
            this.commentCountView.setVisibility(View.GONE);
        }
        bookmarkIcon.setOnClickListener(new ActionClickListener(this, item, 3));
        ActionClickListener actionClickListener = new ActionClickListener(this, item, 4);
        categoryContainer.setOnClickListener(actionClickListener);
    }
}
