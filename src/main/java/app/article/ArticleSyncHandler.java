package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the article body that asks for the article to be loaded again (for example after a
 * failed load). A tap on the row goes through ClickDispatcher kind 3 to the adapter's
 * ListCallbacks.onRefresh2.
 */
public final class ArticleSyncHandler extends RecyclerView.ViewHolder {
    public final ArticleAdapter controller;

    public ArticleSyncHandler(ArticleAdapter controller, View itemView) {
        super(itemView);
        this.controller = controller;
        itemView.setOnClickListener(new ClickDispatcher(this, controller, 3));
    }
}
