package vimeo

import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Receives the result of a player script run in [webView]; [kind] names the script (4 pause,
 * 5 play). The scripts return nothing the player needs, so the result is only logged.
 */
class ScriptCallback(val webView: WebView, val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.d("VimeoPlayer", "script " + kind + " returned " + value)
    }
}
