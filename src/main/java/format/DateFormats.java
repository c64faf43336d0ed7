package format;

import java.text.DateFormat;

/**
 * Shared date formats of the account screens.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /**
     * A calendar date in the device's language and time zone, medium length (for example
     * "Jan 12, 2024"), as subscription start, renewal and expiry dates are shown. Use it on the main
     * thread only, since a DateFormat is not thread-safe.
     */
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
}
