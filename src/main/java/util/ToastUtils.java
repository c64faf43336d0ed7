package util;

import android.text.TextUtils;

/**
 * Argument checks.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** Returns value; throws IllegalArgumentException with the message when it is null or empty. */
    public static String checkNotEmpty(String message, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
