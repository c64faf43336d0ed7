package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View-binding lookup: finds the view with an id among the children of a root view.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Searches each child of rootView (and its descendants) for id; the root itself is not
     * matched. Returns null when rootView is no ViewGroup or no child has the id.
     */
    public static View find(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
