package util;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Column look-ups for the DAOs' cursor mappers, and a state check. The look-ups are Room's: a
 * name is found as given or in backticks; {@link #columnIndex} answers -1 for a missing column,
 * the OrThrow forms throw IllegalArgumentException naming it.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static int columnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }

    public static int columnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
