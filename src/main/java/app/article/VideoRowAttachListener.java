package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Inline video rows of the article body coming and going on screen. An attached row is handed to
 * the fragment (PlayerFeedListener.onVideoHolderAttached) while the fragment may show a player; when
 * the row that is playing leaves the screen, it stops being the playing row and playback is paused
 * (as the fragment pauses it, which keeps picture-in-picture and screen-off playback).
 */
public final class VideoRowAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final ArticleDetailFragment fragment;

    public VideoRowAttachListener(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        RecyclerView list = fragment.contentList;
        if (list == null || !fragment.canShowPlayer()) {
            return;
        }
        RecyclerView.ViewHolder holder = list.getChildViewHolder(view);
        if (holder instanceof app.video.ui.VideoViewHolder) {
            fragment.onVideoHolderAttached(holder);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        RecyclerView list = fragment.contentList;
        ArticleAdapter adapter = fragment.adapter;
        if (list == null || adapter == null) {
            return;
        }
        int position = list.getChildViewHolder(view).getAbsoluteAdapterPosition();
        if (position != RecyclerView.NO_POSITION && position == adapter.currentPosition) {
            adapter.lastPosition = adapter.currentPosition;
            adapter.currentPosition = -1;
            fragment.refreshPlayback();
        }
    }
}
