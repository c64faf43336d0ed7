package app.article;

import android.app.Activity;
import android.webkit.WebView;

import app.feed.items.LinkWebViewClient;

/**
 * Client of the WebViews that show embedded posts and pages in the article. Links open as
 * LinkWebViewClient opens them; once a page has loaded, the row's placeholder image is hidden.
 * Kind 0 is the only kind.
 */
public final class EmbedWebViewClient extends LinkWebViewClient {
    public final ArticleAdapter adapter;
    public final WebView webView;
    public final PlaceholderHolder holder;
    public final int kind;

    public EmbedWebViewClient(ArticleAdapter adapter, Activity activity, String referrer, WebView webView,
                              PlaceholderHolder holder, int kind) {
        super(activity, referrer);
        this.adapter = adapter;
        this.webView = webView;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        holder.hidePlaceholder();
    }
}
