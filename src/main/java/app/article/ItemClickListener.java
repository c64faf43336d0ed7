/*
 * Handles a tap on a video row: action 0 reports the item as clicked to the adapter's config, and
 * any other action reports it as shared. The holder and item are fixed when the listener is built,
 * so a recycled row needs a new listener for each item.
 */
package app.article;

import android.view.View;

import app.feed.items.PostItem;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final PostItem item;
    public final VideoViewHolder holder;

    public ItemClickListener(VideoViewHolder videoViewHolder, PostItem postItem, int i) {
        this.action = i;
        this.holder = videoViewHolder;
        this.item = postItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        PostItem postItem = this.item;
        VideoViewHolder videoViewHolder = this.holder;
        switch (i) {
            case 0:
                videoViewHolder.adapter.config.onItemClicked(postItem);
                return;
            default:
                videoViewHolder.adapter.config.onItemShared(postItem);
                return;
        }
    }
}
