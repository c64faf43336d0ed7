/*
 * Per-thread provider, created on the first get. Kinds 0 and 1 yield a SimpleDateFormat, while
 * kind 2 and any unlisted kind yield a Date.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ThreadLocalFormatter extends ThreadLocal {

    public final int kind;

    public ThreadLocalFormatter(int kind) {
        this.kind = kind;
    }

    /**
     * Creates the date formatter for this kind.
     */
    public final SimpleDateFormat createFormatter() {
        // Kind 0 formats down to milliseconds; any other kind gets an hour-level pattern joined by
        // underscores.
        if (kind == 0) {
            return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        }
        return new SimpleDateFormat("MM_dd_HH", Locale.ENGLISH);
    }

    @Override
    public final Object initialValue() {
        // Kind 2 and any unlisted kind reach the default and get a Date.
        switch (kind) {
            default:
            case 2:
                return new Date();
            case 1:
                return createFormatter();
            case 0:
                return createFormatter();
        }
    }
}
