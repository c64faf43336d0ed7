/*
 * Forwards a debounced click to FeedActions.onItemLoaded with the stored item and a code from 0 to
 * 2 picked by mode.
 */
package app.video.ui;

import android.view.View;

import app.feed.items.FeedActions;
import app.feed.items.PostItem;
import app.feed.items.SafeClickListener;

public final class IndexedClickAction extends SafeClickListener {
    public final FeedActions target; public final PostItem item; public final int mode;
    public IndexedClickAction(FeedActions t, PostItem i, int mode) { this.target = t; this.item = i; this.mode = mode; }
    @Override public final void onSafeClick(View v) {
        // Modes 0 and 1 pass through unchanged; any other value, negative ones included, passes 2,
        // so mode 5 reports 2.
        switch (mode) {
            case 0: target.onItemLoaded(item, 0); return;
            case 1: target.onItemLoaded(item, 1); return;
            default: target.onItemLoaded(item, 2); return;
        }
    }
}
