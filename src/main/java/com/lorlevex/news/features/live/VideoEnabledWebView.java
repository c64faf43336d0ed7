package com.lorlevex.news.features.live;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The stream page's WebView (R.id.web_view of the live screen); its HTML5 video goes fullscreen
 * through app.live.VideoChromeClient.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
