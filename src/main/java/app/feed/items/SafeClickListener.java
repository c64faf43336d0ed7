package app.feed.items;

import android.os.SystemClock;
import android.view.View;

/**
 * This class, a 'safe' OnClickListener, prevents rapid-fire clicks by enforcing
 * a delay of 1000ms between successive clicks.
 * Callbacks are implemented using onSafeClick(arg1)
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - lastClickTime;
        // A click within 1000 ms of the last accepted one is dropped without moving the window.
        // For example, a click accepted at 5000 means one at 5900 is dropped and one at 6001 is
        // accepted.
        if (elapsedTime <= 1000) {
            return;
        }
        onSafeClick(v);
        lastClickTime = currentClickTime;
    }

    public abstract void onSafeClick(View v);
}
