package app.util;

/**
 * The article text styling, under the package ArticleTextHolder imports; it is util.DateFormatter's.
 */
public final class DateFormatter extends util.DateFormatter {
    private DateFormatter() {
    }
}
