package app.youtube;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.youtube.common.Checks;

/**
 * STAND-IN for the YouTube Android Player API's embedded player fragment. The real player runs
 * inside the YouTube app's service, which cannot be had on this machine, so initializePlayer
 * always reports a failed initialization to initListener (once the fragment is shown); the
 * article then falls back to the video's thumbnail, whose tap opens the video in the YouTube app.
 */
public class YoutubeEmbedFragment extends Fragment {
    public String developerKey;
    public YoutubeInitListener initListener;
    private boolean initRequested;
    private boolean reported;

    /** Asks for a player with developerKey; the answer goes to initListener. */
    public void initializePlayer() {
        Checks.requireNotEmpty("Developer key cannot be null or empty", developerKey);
        initRequested = true;
        if (isResumed()) {
            reportFailure();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initRequested) {
            reportFailure();
        }
    }

    private void reportFailure() {
        if (reported || initListener == null) {
            return;
        }
        reported = true;
        YoutubeInitListener listener = initListener;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFailure);
    }
}
