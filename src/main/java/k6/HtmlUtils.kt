package k6

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** HTML snippets of the server (titles, category names) as styled text. */
object HtmlUtils {

    /** The text of [html] with its tags applied and its entities decoded; "" for null. */
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
