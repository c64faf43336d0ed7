/*
 * Asks the adapter's config to refresh when a ControllerHolder row is tapped, but only while that
 * row still has an adapter position.
 */
package app.article;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class ArticleClickListener extends SafeClickListener {
    public final ControllerHolder holder;

    @Override
    public final void onSafeClick(View v) {
        ControllerHolder holder = this.holder;
        int adapterPosition = holder.getAbsoluteAdapterPosition();
        FeedActions listener = holder.controller.config;
        // -1 is RecyclerView.NO_POSITION, returned while the row is being removed or is not yet
        // laid out; a null config also skips the call.
        if (listener != null && adapterPosition != -1) {
            listener.onRefresh();
        }
    }

    public ArticleClickListener(ControllerHolder holder, PostItem item) {
        this.holder = holder;
    }
}
