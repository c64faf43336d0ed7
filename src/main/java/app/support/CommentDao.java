package app.support;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.live.LiveVideoFragment;
import app.live.VideoChromeClient;

/**
 * Fullscreen callback of a page's video; the kind says whose. Kind 0: the live video page. While
 * the stream page's video is fullscreen the toolbar, login button and chat are hidden, the status
 * bar goes and the screen turns to landscape; leaving fullscreen brings them back.
 */
public final class CommentDao implements VideoChromeClient.FullscreenCallback {

    public final LiveVideoFragment fragment;
    public final FragmentActivity activity;
    public final int kind;

    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public CommentDao(LiveVideoFragment fragment, FragmentActivity activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (kind != 0) {
            throw new IllegalStateException("Unknown fullscreen callback kind " + kind);
        }
        Window window = activity.getWindow();
        int visibility = fullscreen ? View.GONE : View.VISIBLE;
        if (fragment.toolbar != null) {
            fragment.toolbar.setVisibility(visibility);
        }
        if (fragment.chatContainer != null) {
            fragment.chatContainer.setVisibility(visibility);
        }
        if (fragment.loginButton != null && !fragment.isLoggedIn) {
            fragment.loginButton.setVisibility(visibility);
        }
        if (fullscreen) {
            savedOrientation = activity.getRequestedOrientation();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(savedOrientation);
        }
    }
}
