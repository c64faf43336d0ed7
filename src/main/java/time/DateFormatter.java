package time;

/**
 * The time label of a news row in the article's lists, under the package the article adapter
 * imports; the label is util.DateFormatter's, as every list shows it.
 */
public final class DateFormatter extends util.DateFormatter {
    private DateFormatter() {
    }
}
