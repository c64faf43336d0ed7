package app.compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Drawables of the app's resources for the list rows (bookmark and like icons).
 */
public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return DrawableLoader.getDrawable(resources, id, theme);
    }
}
