/*
 * Forwards a debounced click to FeedActions.onPostSaved with the stored position, labels and
 * PostCounts callback, plus a code from 0 to 2 picked by mode.
 */
package app.video.ui;

import android.view.View;

import app.channel.program.PostCounts;
import app.feed.items.FeedActions;
import app.feed.items.SafeClickListener;

public final class TrackClickAction extends SafeClickListener {
    public final int mode; public final FeedActions target; public final long pos;
    public final String label; public final String labelLong; public final boolean flag; public final PostCounts cb;
    public TrackClickAction(FeedActions t, long p, String label, String labelLong, PostCounts callback, int mode) {
        // flag is not a constructor argument and is always true.
        this.mode = mode; this.target = t; this.pos = p; this.label = label; this.labelLong = labelLong; this.flag = true; this.cb = callback;
    }
    @Override public final void onSafeClick(View v) {
        // Modes 0 and 1 pass through unchanged; any other value becomes 2, so mode 7 sends 2.
        switch (mode) {
            case 0: target.onPostSaved(pos, label, labelLong, flag, cb, 0); return;
            case 1: target.onPostSaved(pos, label, labelLong, flag, cb, 1); return;
            default: target.onPostSaved(pos, label, labelLong, flag, cb, 2); return;
        }
    }
}
