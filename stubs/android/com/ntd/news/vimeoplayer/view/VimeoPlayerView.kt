// Stand-in for the Vimeo player view (com.ntd.news.vimeoplayer), which no registry serves: a WebView running Vimeo's player.js.
package com.ntd.news.vimeoplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * A Vimeo video in a WebView running Vimeo's player.js: [loadVideo] shows one video, and the page
 * defines the script functions pauseVideo() and playVideo() that ClickDispatcher and PauseTimer
 * call through [webView].
 */
class VimeoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val webView: WebView = WebView(context)

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Loads the player page of the Vimeo video [videoId]. */
    fun loadVideo(videoId: String) {
        val html = "<html><body style=\"margin:0;background:#000\">" +
            "<iframe id=\"player\" src=\"https://player.vimeo.com/video/" + videoId + "\" " +
            "style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" " +
            "allow=\"autoplay; fullscreen\" allowfullscreen></iframe>" +
            "<script src=\"https://player.vimeo.com/api/player.js\"></script><script>" +
            "var player = new Vimeo.Player(document.getElementById('player'));" +
            "function pauseVideo(){ player.pause(); }" +
            "function playVideo(){ player.play(); }" +
            "</script></body></html>"
        webView.loadDataWithBaseURL("https://player.vimeo.com", html, "text/html", "utf-8", null)
    }
}
