package app.article;

import android.content.Context;

import android.support.v4.media.NewsActionHolder;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;

/**
 * The like, share and comment counters of a related-video row, bound through the row's
 * NewsActionHolder.
 */
public final class PostOptionsView {
    public final NewsActionHolder actions;

    public PostOptionsView(NewsActionHolder actions) {
        this.actions = actions;
    }

    public void bind(Context context, PostItem post, FeedActions feedActions) {
        actions.bindNews(context, post, feedActions);
    }
}
