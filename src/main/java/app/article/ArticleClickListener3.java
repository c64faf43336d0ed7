/*
 * Routes a click on a feed post to the adapter's FeedActions: kind 0 reports the item as clicked,
 * and any other kind reports it as shared. The config is read at click time, so a listener made
 * before the adapter has actions does nothing until one is set.
 */
package app.article;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;

public final class ArticleClickListener3 implements View.OnClickListener {

    public final int kind;
    public final NewsViewHolder owner;
    public final PostItem item;

    public ArticleClickListener3(NewsViewHolder owner, PostItem item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                if (owner.adapter.config != null) {
                    owner.adapter.config.onItemClicked(item);
                }
                break;
            default:
                FeedActions actions = owner.adapter.config;
                if (actions != null) {
                    actions.onItemShared(item);
                }
                break;
        }
    }

}
