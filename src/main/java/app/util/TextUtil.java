package app.util;

/**
 * Small text checks shared by Kotlin and Java callers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for null and for a text of length 0. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
