/*
 * Stand-in for the YouTube Android Player API's player fragment (YouTubePlayerSupportFragment),
 * which no registry serves and whose YouTube service does not run here. initialize() always
 * reports that the player service is missing, so the live page falls back to its web player.
 */
package youtube;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.playback.PlaybackStatus;

public class VideoFragment extends PlaybackStatus {

    /** The reason initialize() gives. */
    public static final String SERVICE_MISSING = "SERVICE_MISSING";

    @Override
    public void initialize() {
        if (TextUtils.isEmpty(developerKey)) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        final OnInitializedListener listener = initializedListener;
        if (listener == null) {
            return;
        }
        // Like the real fragment, the outcome arrives after initialize() has returned.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationFailure(this, SERVICE_MISSING));
    }
}
