package format;

/**
 * The time label of a news row under the package the saved-articles list and the article's news
 * rows import; the label (format, formatTime) is util.DateFormatter's.
 */
public final class DateFormatter extends util.DateFormatter {
    private DateFormatter() {
    }
}
