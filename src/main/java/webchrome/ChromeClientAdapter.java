package webchrome;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.WebNewsFragment;

/**
 * Chrome client of a web page screen; the kind says which. Kind 5: WebNewsFragment, whose
 * progress bar follows the page's loading progress and goes once the page is loaded.
 */
public final class ChromeClientAdapter extends WebChromeClient {

    public final WebNewsFragment fragment;
    public final int kind;

    public ChromeClientAdapter(WebNewsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (fragment.progressBar == null) {
            return;
        }
        fragment.progressBar.setProgress(newProgress);
        fragment.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
