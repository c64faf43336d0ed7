package webinput;

import android.view.KeyEvent;
import android.view.View;

import app.ui.WebNewsFragment;

/**
 * Key listener of a web page screen's WebView; the kind says which. Kind 1: WebNewsFragment. The
 * back key goes back in the page's history while there is one; otherwise it is left to the
 * activity.
 */
public final class WebViewKeyListener implements View.OnKeyListener {

    public final WebNewsFragment fragment;
    public final int kind;

    public WebViewKeyListener(WebNewsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || fragment.webView == null || !fragment.webView.canGoBack()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.webView.goBack();
        }
        return true;
    }
}
