package yb

import android.content.Context

/**
 * Publish times of posts as the channel's program list shows them, under the package it imports;
 * the label is util.DateFormatter's, as every list shows it.
 */
object DateFormatter {

    /** "now", "5 min", "3 h", "2 d" or the date; [time] in seconds or milliseconds, 0 gives "". */
    @JvmStatic
    fun format(context: Context, time: Long): String = util.DateFormatter.format(context, time)
}
