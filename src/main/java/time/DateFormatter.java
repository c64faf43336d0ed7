package time;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * The time label of a news row in the article's lists: how long ago ("now", "5 min", "3 h",
 * "2 d"), or the date once it is a week old, as util.DateFormatter gives the other lists. Times may
 * be given in seconds or milliseconds since the epoch (values below 10^11 are taken as seconds).
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(Context context, long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        long diff = System.currentTimeMillis() - millis;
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
}
