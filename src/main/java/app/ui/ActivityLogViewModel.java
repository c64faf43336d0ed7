package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;

/**
 * Log of what the reader does on the article screens, kept per code: 1 an article opened, 2 an
 * article shared, 3 the comments or the live chat opened. Each code keeps how many times it
 * happened and the time (epoch millis) of the last one, in the app's own preferences file, so the
 * figures outlive the screens and the process.
 */
public final class ActivityLogViewModel extends AndroidViewModel {
    public static final String PREFS_NAME = "activity_log";

    public static final int ARTICLE_OPENED = 1;
    public static final int ARTICLE_SHARED = 2;
    public static final int COMMENTS_OPENED = 3;

    private final SharedPreferences prefs;

    public ActivityLogViewModel(Application application) {
        super(application);
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Counts one more event of this code and keeps its time as the last one. */
    public void record(int code, long timeMillis) {
        synchronized (prefs) {
            prefs.edit()
                    .putInt(countKey(code), count(code) + 1)
                    .putLong(lastKey(code), timeMillis)
                    .apply();
        }
    }

    /** How many events of this code were recorded; 0 when none. */
    public int count(int code) {
        return prefs.getInt(countKey(code), 0);
    }

    /** Time of the last event of this code; 0 when none. */
    public long lastTime(int code) {
        return prefs.getLong(lastKey(code), 0L);
    }

    private static String countKey(int code) {
        return "count_" + code;
    }

    private static String lastKey(int code) {
        return "last_" + code;
    }
}
