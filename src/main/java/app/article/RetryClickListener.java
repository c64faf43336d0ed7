/*
 * Restarts playback on the article fragment when tapped, passing the flag fixed when the listener
 * was created, so every retry uses that same flag.
 */
package app.article;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ArticleDetailFragment owner;
    public final boolean enabled;

    @Override
    public final void onClick(View v) {
        int mode = ArticleDetailFragment.MODE_NONE;
        owner.startPlayback(enabled);
    }

    public RetryClickListener(ArticleDetailFragment owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }
}
