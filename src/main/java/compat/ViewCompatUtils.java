package compat;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View calls that go through AndroidX's ViewCompat, so they also act on older platform views.
 */
public final class ViewCompatUtils {
    private ViewCompatUtils() {
    }

    /** Tints the view's background with tint (ViewCompat.setBackgroundTintList). */
    public static void setBackgroundTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }
}
