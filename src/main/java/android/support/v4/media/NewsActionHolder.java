/*
 * Shows a news post's like, share and comment counts on a set of views and wires three click
 * handlers to them. A holder is built either from eight objects passed in directly or by looking
 * up eight child views by id; after that, bindNews or bindNewsItem may be called, also again for
 * later posts. Both bind methods fill the count labels and the like and comment icons from a
 * counts object. They then attach listeners that carry the feed callbacks, the post data and an
 * index of 0, 1 or 2.
 */
package android.support.v4.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.program.PostCounts;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.video.ui.IndexedClickAction;
import app.video.ui.TrackClickAction;

import com.google.android.material.appbar.AppBarLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.utils.CommonUtils;


public final class NewsActionHolder {
    /**
     * The fields are declared as Object so either constructor can fill them. Each use casts to
     * View, TextView or ImageButton, so an object of the wrong type fails only at that cast, with
     * a ClassCastException.
     */
    public Object commentButton;
    public Object commentCount;
    public Object likeButton;
    public Object likedCount;
    public Object likedLayout;
    public Object readLayout;
    public Object sharedCount;
    public Object sharedLayout;

    /**
     * Stores the eight arguments in the fields in parameter order, with no lookups or casts. The
     * bind methods cast likedCount, sharedCount and commentCount to TextView and likeButton and
     * commentButton to ImageButton, so the stored objects must be of those types before either
     * bind method runs.
     */
    public NewsActionHolder(ConstraintLayout rootLayout, AppBarLayout appBarLayout, Group group, RecyclerView recyclerView, ConstraintLayout innerLayout, TextView firstTextView, Toolbar toolbar, TextView secondTextView) {
        this.likedLayout = rootLayout;
        this.sharedLayout = appBarLayout;
        this.readLayout = group;
        this.likeButton = recyclerView;
        this.commentButton = innerLayout;
        this.likedCount = firstTextView;
        this.sharedCount = toolbar;
        this.commentCount = secondTextView;
    }

    /**
     * findViewById returns null when an id is absent from the view's hierarchy. Of these fields,
     * only likeButton in bindNewsItem is checked for null before use.
     */
    public NewsActionHolder(View view) {
        super();
        this.likedLayout = view.findViewById(R.id.news_liked_layout);
        this.sharedLayout = view.findViewById(R.id.news_shared_layout);
        this.readLayout = view.findViewById(R.id.news_read_layout);
        this.likeButton = (ImageButton) view.findViewById(R.id.news_like);
        this.commentButton = (ImageButton) view.findViewById(R.id.news_comment);
        this.likedCount = (TextView) view.findViewById(R.id.news_liked_count);
        this.sharedCount = (TextView) view.findViewById(R.id.news_shared_count);
        this.commentCount = (TextView) view.findViewById(R.id.news_comment_count);
    }

    public final void bindNews(Context context, PostItem postItem, FeedActions feedActions) {
        TextStyle category = postItem.getCategory();
        // Without a category, none of the labels or icons are touched and they keep whatever they
        // last showed. A negative likeCount is shown as 0 (for example, -3 formats as 0), while
        // shareCount is formatted as it is. commentCount serves both as the plural quantity and as
        // the number in the text.
        if (category != null) {
            ((TextView) this.likedCount).setText(context.getString(R.string.count_likes, CommonUtils.formatCount(category.likeCount >= 0 ? category.likeCount : 0L)));
            ((TextView) this.sharedCount).setText(context.getString(R.string.count_shares, CommonUtils.formatCount(category.shareCount)));
            ((TextView) this.commentCount).setText(context.getResources().getQuantityString(R.plurals.n_comment, category.commentCount, Integer.valueOf(category.commentCount)));
            ((ImageButton) this.likeButton).setImageResource(category.myLike == 1 ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
            // The checks run in this order, so a post that is both pinned and live gets the
            // comment icon and keeps its comment-count text. The other two branches overwrite that
            // text with the bookmark string and differ only in the filled or bordered icon.
            if (postItem.isPinned()) {
                ((ImageButton) this.commentButton).setImageResource(R.drawable.ic_post_count_comment);
            } else if (postItem.isLive()) {
                ((ImageButton) this.commentButton).setImageResource(R.drawable.ic_bookmark_24dp);
                ((TextView) this.commentCount).setText(R.string.bookmark);
            } else {
                ((ImageButton) this.commentButton).setImageResource(R.drawable.ic_bookmark_border_24dp);
                ((TextView) this.commentCount).setText(R.string.bookmark);
            }
        }
        // Listeners are attached even when category is null. With null feedActions none are set,
        // and any listeners from an earlier bind stay in place. Indexes 0, 1 and 2 go to the
        // liked, shared and read layouts.
        if (feedActions != null) {
            ((View) this.likedLayout).setOnClickListener(new IndexedClickAction(feedActions, postItem, 0));
            ((View) this.sharedLayout).setOnClickListener(new IndexedClickAction(feedActions, postItem, 1));
            ((View) this.readLayout).setOnClickListener(new IndexedClickAction(feedActions, postItem, 2));
        }
    }

    /**
     * Fills the same labels as bindNews, but from a PostCounts, and always sets the post-count
     * comment icon, never a bookmark. id, text and extraText are used only to build the listeners.
     */
    public final void bindNewsItem(Context context, long id, String text, String extraText, PostCounts postCounts, FeedActions feedActions) {
        if (postCounts != null) {
            ((TextView) this.likedCount).setText(context.getString(R.string.count_likes, CommonUtils.formatCount(Math.max(postCounts.likeCount, 0))));
            ((TextView) this.sharedCount).setText(context.getString(R.string.count_shares, CommonUtils.formatCount(postCounts.shareCount)));
            ((TextView) this.commentCount).setText(context.getResources().getQuantityString(R.plurals.n_comment, postCounts.commentCount, Integer.valueOf(postCounts.commentCount)));
            ((ImageButton) this.commentButton).setImageResource(R.drawable.ic_post_count_comment);
            // Here only likeButton is checked for null, so this method tolerates a missing like
            // button, while the three labels and commentButton must be present.
            ImageView likeView = (ImageButton) this.likeButton;
            if (likeView != null) {
                likeView.setImageResource(postCounts.myLike == 1 ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
            }
        }
        // postCounts is passed to each TrackClickAction even when it is null, and the listeners
        // are attached whether or not counts were shown.
        if (feedActions != null) {
            ((View) this.likedLayout).setOnClickListener(new TrackClickAction(feedActions, id, text, extraText, postCounts, 0));
            ((View) this.sharedLayout).setOnClickListener(new TrackClickAction(feedActions, id, text, extraText, postCounts, 1));
            ((View) this.readLayout).setOnClickListener(new TrackClickAction(feedActions, id, text, extraText, postCounts, 2));
        }
    }
}
