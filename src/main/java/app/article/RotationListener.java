package app.article;

import android.content.Context;
import android.view.OrientationEventListener;

import com.alsavio.custom.VideoActivity;

import java.util.Objects;

/**
 * Phone rotation while the article's top video is shown: turning the device to landscape puts the
 * player in fullscreen, turning it back upright leaves fullscreen. Enabled only on phones (tablets
 * rebuild their layout on configuration changes instead).
 */
public final class RotationListener extends OrientationEventListener {
    public final ArticleDetailFragment fragment;
    public final VideoActivity activity;

    public RotationListener(ArticleDetailFragment fragment, Context context, VideoActivity activity) {
        super(context);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || !fragment.isResumed() || activity.fullscreenView == null) {
            return;
        }
        boolean fullscreen = Objects.equals(activity.getCurrentView(), activity.fullscreenView);
        boolean landscape = (orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300);
        boolean upright = orientation <= 20 || orientation >= 340;
        if (landscape && !fullscreen && fragment.playerView != null
                && fragment.playerView.getVisibility() == android.view.View.VISIBLE) {
            activity.enterFullscreen();
        } else if (upright && fullscreen) {
            // Leaves fullscreen: back to the article's own player view and the system bars.
            activity.onPlaybackReady();
        }
    }
}
