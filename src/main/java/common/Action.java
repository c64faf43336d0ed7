package common;

import android.view.View;

import app.rule.PipaJsBridge;

/**
 * Main-thread step posted by the PIPA page bridge. Kind 8 (close, closeAndRefresh) hides the
 * template WebView and tells the bridge's close listener, if any.
 */
public final class Action implements Runnable {
    public final PipaJsBridge bridge;
    public final int kind;

    public Action(PipaJsBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            if (bridge.webView != null) {
                bridge.webView.setVisibility(View.GONE);
            }
            if (bridge.closeListener != null) {
                bridge.closeListener.onClose();
            }
        }
    }
}
