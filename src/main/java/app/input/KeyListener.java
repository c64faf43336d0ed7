package app.input;

import android.view.KeyEvent;
import android.view.View;

import app.live.LiveVideoFragment;

/**
 * Key listener of a screen's WebView, chosen by kind. Kind 2: the live chat WebView of
 * LiveVideoFragment goes back in its history on the back key.
 */
public final class KeyListener implements View.OnKeyListener {
    public final Object host;
    public final int kind;

    public KeyListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 2: {
                // Only the down event of the back key is handled; without history the back press
                // reaches the fragment's host as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    LiveVideoFragment fragment = (LiveVideoFragment) host;
                    if (fragment.chatWebView.canGoBack()) {
                        fragment.chatWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
            default:
                throw new IllegalArgumentException("No key listener of kind " + kind);
        }
    }
}
