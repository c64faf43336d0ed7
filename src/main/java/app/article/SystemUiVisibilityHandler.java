/*
 * Fades the photo pager toolbar in when the window's fullscreen flag is clear, and out when it is
 * set or the fragment has no activity.
 */
package app.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class SystemUiVisibilityHandler implements View.OnSystemUiVisibilityChangeListener {

    public final ArticleDetailFragment fragment;

    public SystemUiVisibilityHandler(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSystemUiVisibilityChange(int vis) {
        Activity activity = fragment.getActivity();
        // The flags are read from the decor view, not from vis.
        boolean isOverlayVisible = activity != null &&
                (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;

        final ViewPropertyAnimator animator = fragment.imagePagerToolbar.animate();
        animator.alpha(isOverlayVisible ? 1f : 0f);
    }
}
