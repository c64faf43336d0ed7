package app.live;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.lorlevex.news.features.live.VideoEnabledWebView;

/**
 * Chrome client of the live stream page that shows the page's HTML5 video fullscreen: the video
 * view the page hands over replaces the normal layout inside videoLayout until the page or the
 * user leaves fullscreen. fullscreenCallback hears of each change.
 */
public class VideoChromeClient extends WebChromeClient {

    /** Told when the page's video enters (true) or leaves (false) fullscreen. */
    public interface FullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public final ViewGroup nonVideoLayout;
    public final ViewGroup videoLayout;
    public final VideoEnabledWebView webView;
    public FullscreenCallback fullscreenCallback;

    private boolean isVideoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoChromeClient(ViewGroup nonVideoLayout, ViewGroup videoLayout, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while fullscreen is refused, as the platform expects.
        if (isVideoFullscreen) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenCallback != null) {
            fullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (fullscreenCallback != null) {
            fullscreenCallback.toggledFullscreen(false);
        }
    }

    /** True while the page's video is shown fullscreen. */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * Handles a back press: leaves fullscreen when the page's video is in it. Returns true when
     * it did, false when the back press is someone else's.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
