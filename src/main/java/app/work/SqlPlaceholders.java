package app.work;

import androidx.room.util.StringUtil;

/** Appends the bind placeholders of an IN (...) list (Room's StringUtil). */
public final class SqlPlaceholders {
    private SqlPlaceholders() {
    }

    /** Appends count placeholders separated by commas: 3 gives "?,?,?". */
    public static void append(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
