package app.article;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.news.utils.VideoPlaybackUtils;

/**
 * Scrolling of the article body. When the list comes to rest, the visible video row (if any)
 * becomes the playing one, as in the feeds; the article fragment decides through canShowPlayer
 * whether inline playback may take over.
 */
public final class ContentScrollListener extends RecyclerView.OnScrollListener {
    public final ArticleDetailFragment fragment;

    public ContentScrollListener(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.isResumed()) {
            VideoPlaybackUtils.autoPlayVisible(recyclerView, fragment, false, false);
        }
    }
}
