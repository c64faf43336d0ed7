package sql;

import androidx.room.util.StringUtil;

/** Appends the bind placeholders of an IN (...) list (Room's StringUtil). */
public final class SqlUtils {
    private SqlUtils() {
    }

    /** Appends count placeholders separated by commas: 3 gives "?,?,?". */
    public static void appendPlaceholders(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
