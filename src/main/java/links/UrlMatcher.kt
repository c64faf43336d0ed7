package links

import android.net.Uri
import com.lorlevex.news.utils.ArticleResult
import com.lorlevex.news.utils.StateListener
import com.lorlevex.news.utils.UrlPatterns

/**
 * Routes a link tapped inside one of the app's WebViews. Links of the site open in the app: a
 * password-reset link (query reset_password, as the reset mail is built) goes to
 * [StateListener.onReady], a static page (about, contact, terms, privacy, copyright) to
 * [StateListener.onPlay], a channel page (/c/...) to [StateListener.onSeek] and an article
 * (.../slug-123456 or .../slug_123456.html) to [StateListener.onComplete]. Every other link, and a
 * site link the listener could not show, goes to [StateListener.onRelease] (the external browser).
 */
object UrlMatcher {
    const val TYPE_RESET_PASSWORD = 1
    const val TYPE_PAGE = 2
    const val TYPE_CHANNEL = 3
    const val TYPE_ARTICLE = 4
    const val TYPE_EXTERNAL = 5

    /** Static pages of the site by path, with the page ids SettingPageActivity loads. */
    private val PAGES = mapOf(
        "about-us" to 3173L,
        "contact-us" to 3242L,
        "terms-of-service" to 43216L,
        "privacy-policy" to 219797L,
        "copyright-policy" to 43676L,
    )

    private val CHANNEL_ID = Regex("(.*)-(\\d+)")

    /** @return true: the link was handled, so the WebView must not load it itself. */
    @JvmStatic
    fun handle(url: String, listener: StateListener): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host
        if (host != null && isSiteHost(host)) {
            val token = if (uri.isHierarchical) uri.getQueryParameter("reset_password") else null
            if (!token.isNullOrEmpty()) {
                val result = ArticleResult(TYPE_RESET_PASSWORD, extras = mapOf("EXTRA_PARAM_1" to token))
                if (listener.onReady(result)) return true
            } else {
                val path = uri.path.orEmpty().trimEnd('/')
                val segments = uri.pathSegments
                val pageId = if (segments.size == 1) PAGES[segments[0]] else null
                if (pageId != null) {
                    listener.onPlay(ArticleResult(TYPE_PAGE, pageId))
                    return true
                }
                if (segments.size >= 2 && segments[0] == "c") {
                    val slug = segments[1]
                    val catId = CHANNEL_ID.matchEntire(slug)?.groupValues?.get(2)?.toIntOrNull() ?: Int.MIN_VALUE
                    val result = ArticleResult(
                        TYPE_CHANNEL, catId = catId,
                        extras = mapOf("EXTRA_PATH" to path, "EXTRA_PARAM_1" to slug)
                    )
                    if (listener.onSeek(result)) return true
                } else {
                    val match = UrlPatterns.articleHtmlRegex.matchEntire(path)
                        ?: UrlPatterns.articleIdRegex.matchEntire(path)
                    val articleId = match?.groupValues?.get(2)?.toLongOrNull()
                    if (articleId != null && listener.onComplete(ArticleResult(TYPE_ARTICLE, articleId))) {
                        return true
                    }
                }
            }
        }
        listener.onRelease(ArticleResult(TYPE_EXTERNAL))
        return true
    }

    private fun isSiteHost(host: String): Boolean =
        host == "news.example" || host.endsWith(".news.example") ||
            UrlPatterns.domainRegex.matches(host)
}
