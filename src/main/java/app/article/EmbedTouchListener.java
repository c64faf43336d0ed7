package app.article;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.feed.items.PostItem;

/**
 * Touch listener of an embedded table (type 85). A tap opens the same HTML on its own page,
 * through the adapter's PairCallback, with the element's base URI for its links; the WebView
 * still receives every touch.
 */
public final class EmbedTouchListener implements View.OnTouchListener {
    public final ArticleAdapter adapter;
    public final PostItem post;
    public final String html;

    public EmbedTouchListener(ArticleAdapter adapter, PostItem post, String html) {
        this.adapter = adapter;
        this.post = post;
        this.html = html;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean tap = event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout();
        if (tap && adapter.pairCallback != null) {
            adapter.pairCallback.onPairResult(post.getMedia().baseUri(), html);
        }
        return false;
    }
}
