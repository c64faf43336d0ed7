package util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Time labels of the lists: how long ago something was published ("now", "5 min", "3 h",
 * "2 d"), or its date once it is a week old. Times may be given in seconds or in
 * milliseconds since the epoch (values below 10^11 are taken as seconds).
 * <p>
 * Also the base of l.MainThreadExecutor, which brings its own members.
 */
public class DateFormatter {

    private static final long SECONDS_LIMIT = 100000000000L;

    /** Milliseconds since the epoch of a time given in seconds or milliseconds. */
    public static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    /** The label of the time, relative to now. */
    public static String format(Context context, long time) {
        return format(context, time, System.currentTimeMillis());
    }

    /** The label of the time, relative to the given now (both since the epoch). */
    public static String format(Context context, long time, long now) {
        long millis = toMillis(time);
        long diff = now - millis;
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return "now";
        }
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            return (diff / DateUtils.MINUTE_IN_MILLIS) + " min";
        }
        if (diff < DateUtils.DAY_IN_MILLIS) {
            return (diff / DateUtils.HOUR_IN_MILLIS) + " h";
        }
        if (diff < DateUtils.WEEK_IN_MILLIS) {
            return (diff / DateUtils.DAY_IN_MILLIS) + " d";
        }
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** Same label as {@link #format(Context, long)}; the name some lists call it by. */
    public static String formatTime(Context context, long time) {
        return format(context, time);
    }
}
