package logging;

import android.util.Log;

/**
 * The app's debug log: writes tagged messages to the Android log.
 */
public final class Logger {

    private Logger() {
    }

    /** Writes a debug message under the tag. */
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** Writes an informational message under the tag. */
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
