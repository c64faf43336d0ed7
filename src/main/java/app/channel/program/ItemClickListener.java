/*
 * Handles a click on a TopVideoViewHolder row by forwarding the bound post to the adapter's
 * current FeedActions listener. Type 0 calls onItemClicked without a null check, so the listener
 * must exist; any other type calls onItemShared and does nothing if the listener is null.
 */
package app.channel.program;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final TopVideoViewHolder holder;
    public final PostItem item;

    public ItemClickListener(TopVideoViewHolder holder, PostItem item, int type) {
        this.type = type;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        PostItem post = this.item;
        TopVideoViewHolder holder = this.holder;
        switch (i) {
            case 0:
                holder.adapter.clickListener.onItemClicked(post);
                return;
            default:
                FeedActions listener = holder.adapter.clickListener;
                if (listener != null) {
                    listener.onItemShared(post);
                }
                return;
        }
    }
}
