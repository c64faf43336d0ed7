package logging;

import android.util.Log;

/** The app's debug log: each message goes to logcat under its tag. */
public final class Logger {

    private Logger() {
    }

    /** Logs an informational message. */
    public static void log(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }

    /** Logs a debug message. */
    public static void debug(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
