package app.rule;

/**
 * The clock that live and paywall timings read (epoch milliseconds). It is the system clock unless
 * an offset is set, e.g. to correct the device clock by the server's time.
 */
public final class TimeSource {
    private static volatile long offsetMillis;

    private TimeSource() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    /** Shifts the clock by this many milliseconds (0 restores the system clock). */
    public static void setOffsetMillis(long offset) {
        offsetMillis = offset;
    }
}
