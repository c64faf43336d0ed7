package app.time;

import android.content.Context;

/** Publish and update times of posts as the search lists show them. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * "5 minutes ago", "2 hours ago" or a date, relative to now; [time] in seconds or
     * milliseconds, 0 gives "".
     */
    public static String formatTime(Context context, long time) {
        return yb.DateFormatter.format(context, time);
    }
}
