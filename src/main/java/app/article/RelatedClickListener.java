/*
 * Handles a tap on the whole article header row by asking the adapter's config to refresh. The
 * call is skipped when the config is null or the row has no adapter position (-1).
 */
package app.article;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class RelatedClickListener extends SafeClickListener {
    public final ArticleDetailHolder holder;

    @Override
    public final void onSafeClick(View v) {
        ArticleDetailHolder holder = this.holder;
        int adapterPosition = holder.getAbsoluteAdapterPosition();
        FeedActions listener = holder.controller.config;
        if (listener != null && adapterPosition != -1) {
            listener.onRefresh();
        }
    }

    public RelatedClickListener(ArticleDetailHolder holder, PostItem item) {
        this.holder = holder;
    }
}
