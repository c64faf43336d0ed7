package app.chat;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.live.LiveVideoFragment;

/**
 * Chrome client of a chat page; the kind says whose. Kind 6: the live page's chat WebView. The
 * page's console goes to the log, and its alerts are shown as dialogs of the fragment (dropped
 * once the fragment has left its activity).
 */
public final class LiveChromeClient extends WebChromeClient {

    private static final String TAG = "LiveChromeClient";

    public final LiveVideoFragment fragment;
    public final int kind;

    public LiveChromeClient(LiveVideoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(TAG, consoleMessage.message() + " (" + consoleMessage.sourceId() + ":"
                + consoleMessage.lineNumber() + ")");
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Context context = fragment.getContext();
        if (context == null || !fragment.isAdded()) {
            result.cancel();
            return true;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
        return true;
    }
}
