package text;

import androidx.room.util.StringUtil;

/** Starts the SQL text of the DAOs' IN (...) queries (Room's StringUtil). */
public final class KeyNormalizer {
    private KeyNormalizer() {
    }

    /** A new builder holding start, e.g. "SELECT * FROM posts WHERE id in (". */
    public static StringBuilder newBuilder(String start) {
        return StringUtil.newStringBuilder().append(start);
    }

    /** Same as newBuilder. */
    public static StringBuilder beginQuery(String start) {
        return newBuilder(start);
    }
}
