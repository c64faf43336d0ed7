package app.youtube.common;

import android.text.TextUtils;

/** Part of the stand-in for the YouTube Android Player API (the YouTube app's service cannot run here).
 * Argument checks of the embedded YouTube player. */
public final class Checks {
    private Checks() {
    }

    /** Returns value; an empty or null value fails with message. */
    public static String requireNotEmpty(String message, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
