package checks;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Column look-up for the accounts DAO's cursor mapper (Room's: the name as given or in
 * backticks; a missing column throws IllegalArgumentException naming it), and an argument check.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** Throws IllegalArgumentException with the message when the expression is false. */
    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
