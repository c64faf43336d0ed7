/*
 * Click handler for a live item that asks the feed's listener to share the bound post, passing
 * action code 2 to onPostAction.
 */
package app.feed;

import android.view.View;

import com.lorlevex.news.server.json.RawTopPostsResponse;

import app.feed.items.SafeClickListener;
import app.ui.TopNewsFragment;

public final class LiveShareAction extends SafeClickListener {

    public final RawTopPostsResponse.RawPostHome post;
    public final LiveViewHolder owner;

    public LiveShareAction(LiveViewHolder owner, RawTopPostsResponse.RawPostHome post) {
        this.owner = owner;
        this.post = post;
    }

    @Override public final void onSafeClick(View v) {
        ProgramListener listener = owner.owner.listener;

        // A null listener makes the click do nothing; a non-null one must be a TopNewsFragment, or
        // the cast throws ClassCastException.
        if (listener != null) {
            ((TopNewsFragment) listener).onPostAction(post, 2);
        }
    }

}
