/*
 * Handles clicks on the action row of an article header, where kind picks which callback on the
 * holder's adapter config receives the bound item. ArticleDetailHolder.bind creates one instance
 * per action view, with kinds 0 to 4.
 */
package app.article;

import android.view.View;

import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class ActionClickListener extends SafeClickListener {
    public final int kind;
    public final ArticleDetailHolder holder;
    public final PostItem item;

    public ActionClickListener(ArticleDetailHolder holder, PostItem item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onSafeClick(View v) {
        int i;
        ArticleDetailHolder holder = this.holder;
        PostItem item = this.item;
        // Kinds 0, 1 and 2 pass the item to onItemLoaded with the kind itself as the second
        // argument, and kind 3 calls onItemClicked instead.
        switch (kind) {
            case 0:
                i = 0;
                holder.controller.config.onItemLoaded(item, i);
                break;
            case 1:
                i = 1;
                holder.controller.config.onItemLoaded(item, i);
                break;
            case 2:
                i = 2;
                holder.controller.config.onItemLoaded(item, i);
                break;
            case 3:
                holder.controller.config.onItemClicked(item);
                break;
            // Any other kind, which is 4 from the category container, passes the comment count and
            // author name instead of the item.
            default:
                holder.controller.config.onMessageShown(item.getCommentCount(), item.getAuthorName());
                break;
        }
    }
}
