package app.core2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the log file namers (kind 8, see app.log.LogFileNamer), which turn a time into the
 * name of the file that time's log lines go to, and a holder of a list of values.
 */
public class FragmentCallbacks {
    public final int kind;
    public final List<Object> values = new ArrayList<>();

    public FragmentCallbacks(int kind) {
        this.kind = kind;
    }

    /** The log file for the given time: by default one file per millisecond value. */
    public String getFileName(long time) {
        return time + ".txt";
    }
}
