package format;

import android.content.Context;

/**
 * The time label of a news row under the name the saved-articles list and the article's news rows
 * use; the label is time.DateFormatter's.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatTime(Context context, long when) {
        return time.DateFormatter.format(context, when);
    }
}
