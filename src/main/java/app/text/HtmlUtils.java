package app.text;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * HTML snippets of the news data (titles, authors, categories) as styled text.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** The snippet as compact styled text; null gives empty text. */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }
}
