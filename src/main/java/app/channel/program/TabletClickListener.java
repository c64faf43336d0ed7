/*
 * Forwards a click on a tablet top story to the adapter's FeedActions: type 0, used on the
 * bookmark icon, calls onItemClicked, and any other type, used on the row, calls onItemShared.
 * Neither path checks for null, so clickListener must be set before a click.
 */
package app.channel.program;

import android.view.View;

import app.feed.items.PostItem;

public final class TabletClickListener implements View.OnClickListener {
    public final int type;
    public final TabletTopNewsViewHolder holder;
    public final PostItem item;

    public TabletClickListener(TabletTopNewsViewHolder holder, PostItem item, int type) {
        this.type = type;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        PostItem post = this.item;
        TabletTopNewsViewHolder holder = this.holder;
        switch (i) {
            case 0:
                holder.adapter.clickListener.onItemClicked(post);
                return;
            default:
                holder.adapter.clickListener.onItemShared(post);
                return;
        }
    }
}
