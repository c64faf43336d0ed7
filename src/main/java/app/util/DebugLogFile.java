package app.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The debug log file: with the "save_log" setting on, messages of the news feed are appended to it
 * (NotificationSyncTask kind 7), one timestamped line each. It lives in the app's cache directory.
 */
public final class DebugLogFile {
    public static final String NAME = "debug_log.txt";

    /** The log file once {@link #create} has run; null before. */
    public static volatile File file;

    private DebugLogFile() {
    }

    /** Creates the log file in the cache directory of context (when missing) and remembers it. */
    public static synchronized File create(Context context) {
        File created = new File(context.getCacheDir(), NAME);
        try {
            if (!created.exists()) {
                created.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = created;
        return created;
    }
}
