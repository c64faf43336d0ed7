/*
 * Builds a log file name from a millisecond timestamp. It sets a per-thread Date, formats it with
 * a per-thread yyyy_MM_dd formatter and appends a fixed suffix.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core2.FragmentCallbacks;

public final class LogFileNamer extends FragmentCallbacks {

    public final ThreadLocalDate dateValue  = new ThreadLocalDate(0);
    public final ThreadLocalDate dateFormat = new ThreadLocalDate(1);

    public LogFileNamer() {
        super(8);
    }

    @Override
    public final String getFileName(long msg) {
        // The Date is reused per thread, so it is set and then read back on the same thread.
        ThreadLocal dateValue = this.dateValue;
        ((Date)dateValue.get()).setTime(msg);
        // The concatenation runs left to right from a String, so the chars are appended as text
        // and the name ends in _00.txt.
        return ((SimpleDateFormat)dateFormat.get()).format((Date)dateValue.get()) + "_" +
            '0' + '0' + ".txt";
    }
}
