package app.transition.detectors;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.transition.tracker.IntoTracker;

import app.transition.TransitionDetector;

/** The pager side of a photo transition: the full-size page the photo opens into. */
public final class PagerDetector extends TransitionDetector {
    public final ViewPager pager;
    public final IntoTracker<Integer> lookup;

    public PagerDetector(ViewPager pager, IntoTracker<Integer> lookup) {
        this.pager = pager;
        this.lookup = lookup;
    }

    @Override
    public View findView(Integer id) {
        return lookup.getViewById(id);
    }
}
