/*
 * Follows the open and close animation of the full-screen photo viewer. Kind 0 gets
 * ArticleDetailFragment as target and fades its backdrop, toolbar and title with the animation,
 * then empties the pager and restores the system bar colors once the viewer has closed; any other
 * kind gets a PhotoFullHolder and shows its progress view only while the photo is fully open.
 */
package app.article;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorlevex.epochtv.R;

public final class PhotoFullVisibilityListener implements com.alexvasilkov.gestures.animation.ViewPositionAnimator.PositionUpdateListener {

    public final int kind;
    public final Object target;

    public PhotoFullVisibilityListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onPositionUpdate(float position, boolean isLeaving) {
        Activity activity;
        switch (kind) {
            case 0:
                ArticleDetailFragment fragment = (ArticleDetailFragment) target;

                // position runs from 0 when closed to 1 when fully open; at 0.5 the backdrop and
                // toolbar are visible at half alpha and the title is hidden.
                fragment.imageBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
                fragment.imageBackground.setAlpha(position);

                fragment.imagePagerToolbar.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
                activity = fragment.getActivity();
                // The toolbar fades with position only while the fullscreen flag is clear; with
                // the bars hidden or no activity it stays at alpha 0.
                boolean isOverlayVisible = activity != null &&
                                (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                fragment.imagePagerToolbar.setAlpha(isOverlayVisible ? position : 0f);

                fragment.imagePagerTitle.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
                // The title shows only when isFirstLoad is true, whatever the position.
                if (!fragment.isFirstLoad) {
                    fragment.imagePagerTitle.setVisibility(View.INVISIBLE);
                }

                // Restore the regular system bar styling once the photo viewer is fully closed
                if (isLeaving && position == 0f) {
                    PhotoPagerAdapter adapter = fragment.imagePagerAdapter;
                    // Clearing ready makes getCount return 0, and since getItemPosition returns
                    // POSITION_NONE every page is destroyed and goes back to the recycle queue.
                    if (adapter.ready) {
                        adapter.ready = false;
                        adapter.notifyDataSetChanged();
                    }

                    activity = fragment.getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
                        window.setNavigationBarColor(fragment.getResources().getColor(R.color.navigation_background));

                        // The light navigation bar flag exists from API 26, so older devices get
                        // only the colors.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                fragment.getResources().getBoolean(R.bool.use_light_system_bars)) {
                            window.getDecorView().setSystemUiVisibility(
                                    window.getDecorView().getSystemUiVisibility() |
                                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            );
                        }
                    }
                }
                break;
            default:
                PhotoFullHolder ref = (PhotoFullHolder)target;
                ref.progress.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }
}
