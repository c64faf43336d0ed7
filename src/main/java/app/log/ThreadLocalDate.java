/*
 * Gives each thread its own object, created on the first get. Kind 0 yields a Date, and any other
 * kind yields a yyyy_MM_dd formatter in the English locale.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ThreadLocalDate extends ThreadLocal {

    public final int kind;

    public ThreadLocalDate(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        if (kind == 0) {
            return new Date();
        }
        return new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
    }
}
