/*
 * Serves as one click listener class for several list rows and one offer prompt, where kind
 * chooses how target and payload are cast and which callback runs. The first constructor stores a
 * holder as target and an adapter or item as payload. The second constructor fixes kind 8 and
 * stores offer parameters and a JS listener. Most list branches read the holder's adapter position
 * at click time rather than at bind time, so a row that has moved still resolves to the item it
 * shows.
 */
package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.program.NewsAdapter;
import app.channel.program.TopNewsViewHolder;
import app.channel.program.TopVideoViewHolder;
import app.feed.ProgramAdapter;
import app.feed.VideoViewHolder;
import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;
import app.rule.PipaJsListener;
import app.rule.PipaOfferParameters;

public final class ClickDispatcher extends SafeClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kinds 2 and 5 cast the second argument to the bound PostItem, and the other list kinds
     * ignore it.
     */
    public ClickDispatcher(RecyclerView.ViewHolder holder, Object adapter, int kind) {
        this.kind = kind;
        this.target = holder;
        this.payload = adapter;
    }

    /**
     * Offer prompts always use kind 8, which lands in the default branch.
     */
    public ClickDispatcher(PipaOfferParameters parameters, PipaJsListener listener) {
        this.kind = 8;
        this.payload = parameters;
        this.target = listener;
    }

    @Override
    public final void onSafeClick(View v) {
        switch (this.kind) {
            // Kinds 0 and 1 report the tapped view and row position to the adapter's
            // listCallbacks; a position of -1 means the row is no longer bound, and the click is
            // dropped.
            case 0:
                ArticleImageHolder imageHolder = (ArticleImageHolder) this.target;
                int imagePos = imageHolder.getAbsoluteAdapterPosition();
                ArticleAdapter imageController = imageHolder.controller2;
                ListCallbacks imageListener = imageController.listCallbacks;
                if (imageListener != null && imagePos != -1) {
                    imageListener.onItemClick(v, imagePos);
                    return;
                }
                return;

            case 1:
                FigureHolder figureHolder = (FigureHolder) this.target;
                int figurePos = figureHolder.getAbsoluteAdapterPosition();
                ArticleAdapter figureController = figureHolder.owner;
                ListCallbacks figureListener = figureController.listCallbacks;
                if (figureListener != null && figurePos != -1) {
                    figureListener.onItemClick(v, figurePos);
                    return;
                }
                return;

            // Kind 2 sends the item's summary as a message instead of a position; the position is
            // checked only to confirm the row is still bound.
            case 2:
                FigureViewHolder figHolder = (FigureViewHolder) this.target;
                int figPos = figHolder.getAbsoluteAdapterPosition();
                ArticleAdapter figController = figHolder.adapter;
                ListCallbacks figListener = figController.listCallbacks;
                if (figListener != null && figPos != -1) {
                    PostItem figItem = (PostItem) this.payload;
                    String caption = figItem.getSummary();
                    figListener.onMessage(caption);
                    return;
                }
                return;

            // Kind 3 needs no position and calls onRefresh2 on the adapter's listCallbacks when
            // they are set.
            case 3:
                ArticleSyncHandler vm = (ArticleSyncHandler) this.target;
                ListCallbacks refreshListener = vm.controller.listCallbacks;
                if (refreshListener != null) {
                    refreshListener.onRefresh2();
                    return;
                }
                return;

            case 4:
                RelatedArticleHolder relatedHolder = (RelatedArticleHolder) this.target;
                // This branch reads getAdapterPosition rather than getAbsoluteAdapterPosition; it
                // also yields -1 when the row is unbound, which skips the share.
                int relPos = relatedHolder.getAdapterPosition();
                RelatedArticlesAdapter relatedAdapter = relatedHolder.adapter;
                FeedActions relListener = relatedAdapter.listener;
                if (relListener != null && relPos != -1) {
                    // The item is taken from the adapter's current list at that position, so the
                    // share targets what the row shows now.
                    Object relItem = relatedAdapter.getCurrentList().get(relPos);
                    relListener.onItemShared((PostItem) relItem);
                    return;
                }
                return;

            case 5:
                // Kind 5 shares the item captured when the listener was built, with no position
                // check.
                TopVideoViewHolder videoHolder = (TopVideoViewHolder) this.target;
                FeedActions videoListener = videoHolder.adapter.clickListener;
                if (videoListener != null) {
                    PostItem videoItem = (PostItem) this.payload;
                    videoListener.onItemShared(videoItem);
                    return;
                }
                return;

            case 6:
                TopNewsViewHolder newsHolder = (TopNewsViewHolder) this.target;
                NewsAdapter newsAdapter = newsHolder.adapter;
                int newsPos = newsHolder.getAbsoluteAdapterPosition();
                // Kinds 6 and 7 check the position and the listener first, then fetch the item
                // from the adapter's current list before sharing it.
                if (newsPos == -1) {
                    return;
                }
                FeedActions newsListener = newsAdapter.clickListener;
                if (newsListener == null) {
                    return;
                }
                PostItem newsItem = (PostItem) newsAdapter.differ.getCurrentList().get(newsPos);
                newsListener.onItemShared(newsItem);
                return;

            case 7:
                VideoViewHolder progHolder = (VideoViewHolder) this.target;
                int progPos = progHolder.getAbsoluteAdapterPosition();
                ProgramAdapter progAdapter = progHolder.adapter;
                FeedActions progListener = progAdapter.listener;
                if (progListener == null || progPos == -1) {
                    return;
                }
                PostItem progItem = (PostItem) progAdapter.getCurrentList().get(progPos);
                progListener.onItemShared(progItem);
                return;

            // Offer type 4 calls onLogin with an empty string, type 5 shows the offer, and any
            // other type does nothing.
            default:
                PipaOfferParameters parameters = (PipaOfferParameters) this.payload;
                int offerType = parameters.googleOfferType();
                if (offerType != 4) {
                    if (offerType == 5) {
                        PipaJsListener offerListener = (PipaJsListener) this.target;
                        offerListener.onShowOffer(parameters);
                    }
                    return;
                }
                PipaJsListener listener = (PipaJsListener) this.target;
                listener.onLogin("");
        }
    }
}
