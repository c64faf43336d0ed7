package app.youtube.common;

import android.text.TextUtils;

/** Argument checks of the embedded YouTube player. */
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
