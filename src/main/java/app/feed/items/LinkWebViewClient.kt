/*
 * Routes each link loaded in a WebView through UrlMatcher, with a new DeepLinkHandler bound to
 * this activity, the referrer and that request's uri.
 */
package app.feed.items

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import links.UrlMatcher

open class LinkWebViewClient(
    private val activity: Activity,
    private val referrer: String,
) : WebViewClientCompat() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // True makes the WebView skip loading the URL itself, and false lets it load normally.
        return UrlMatcher.handle(
            request.url.toString(),
            DeepLinkHandler(activity, referrer, request.url)
        )
    }
}
