package app.time;

/**
 * Publish and update times of posts as the channel's news list shows them, under the package it
 * imports; the label (format, formatTime) is util.DateFormatter's, as every list shows it.
 */
public final class DateFormatter extends util.DateFormatter {
    private DateFormatter() {
    }
}
