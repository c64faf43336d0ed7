package app.settings;

import android.util.Log;

import app.data.ResultCallback;

/**
 * Listener of a post-details fetch whose answer the screen reads back from the database (the
 * callback stores it). Only a failed fetch is worth noting: the screen then keeps what it had.
 */
public final class DetailsFetchListener implements ResultCallback {
    public final int kind;

    public DetailsFetchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object obj) {
        if (obj == null) {
            Log.w("SettingPage", "post details could not be fetched (" + kind + ")");
        }
    }
}
