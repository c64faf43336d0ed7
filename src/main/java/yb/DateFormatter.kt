package yb

import android.content.Context
import android.text.format.DateUtils

/** Publish times of posts as the lists show them. */
object DateFormatter {

    /**
     * "5 minutes ago", "2 hours ago", "Yesterday" or a date, relative to now. [time] is in seconds
     * (as the server sends it) or milliseconds; 0 gives "".
     */
    @JvmStatic
    fun format(context: Context, time: Long): String {
        if (time <= 0L) return ""
        val millis = if (time < 100_000_000_000L) time * 1000L else time
        val now = System.currentTimeMillis()
        return DateUtils.getRelativeTimeSpanString(
            millis, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString().ifEmpty { DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE) }
    }
}
