package delayed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * Step posted after an offer's countdown. Kind 2 (PipaTemplateLoader) shows the template: it makes
 * the container visible, loads the template url and shows the WebView, unless the activity is gone.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Activity activity;
    public final View container;
    public final WebView webView;
    public final String url;

    public DelayedAction(int kind, Activity activity, View container, WebView webView, String url) {
        this.kind = kind;
        this.activity = activity;
        this.container = container;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        if (kind == 2) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }
}
