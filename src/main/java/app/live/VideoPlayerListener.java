package app.live;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.model.LiveEventSummary;
import app.playback.PlaybackStatus;

/**
 * Outcome of the YouTube player fragment of the live page. With a player, the stream's video
 * is loaded into it. Without one (no YouTube service), the player fragment is taken away and
 * the stream plays in the page's WebView as an embedded YouTube player instead.
 */
public final class VideoPlayerListener implements PlaybackStatus.OnInitializedListener {

    private static final String TAG = "VideoPlayerListener";

    public final LiveVideoFragment fragment;
    public final FragmentActivity activity;
    public final LiveEventSummary event;

    public VideoPlayerListener(LiveVideoFragment fragment, FragmentActivity activity, LiveEventSummary event) {
        this.fragment = fragment;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onInitializationSuccess(PlaybackStatus playerFragment, PlaybackStatus.Player player, boolean wasRestored) {
        String videoId = videoId(fragment.liveUrl);
        if (!wasRestored && !TextUtils.isEmpty(videoId)) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(PlaybackStatus playerFragment, String reason) {
        Log.w(TAG, "YouTube player not available: " + reason);
        if (!fragment.isAdded() || fragment.webView == null) {
            return;
        }
        fragment.getChildFragmentManager().beginTransaction().remove(playerFragment).commitAllowingStateLoss();
        String videoId = videoId(fragment.liveUrl);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        String src = "https://www.youtube.com/embed/" + Uri.encode(videoId) + "?autoplay=1&playsinline=1";
        String html = "<iframe src=\"" + TextUtils.htmlEncode(src) + "\" style=\"position:absolute;top:0;left:0;"
                + "width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>";
        fragment.topVideoContainer.setVisibility(View.VISIBLE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.webView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "utf-8", null);
    }

    /**
     * The video id of a YouTube link: youtu.be/ID, youtube.com/watch?v=ID, /embed/ID or /live/ID;
     * null when there is none.
     */
    public static String videoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        if (host.endsWith("youtu.be")) {
            return uri.getLastPathSegment();
        }
        String v = uri.getQueryParameter("v");
        if (!TextUtils.isEmpty(v)) {
            return v;
        }
        java.util.List<String> segments = uri.getPathSegments();
        for (int i = 0; i + 1 < segments.size(); i++) {
            String segment = segments.get(i);
            if ("embed".equals(segment) || "live".equals(segment) || "v".equals(segment)) {
                return segments.get(i + 1);
            }
        }
        return null;
    }
}
