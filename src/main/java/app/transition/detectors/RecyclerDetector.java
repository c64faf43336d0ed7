package app.transition.detectors;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.transition.tracker.FromTracker;

import app.transition.TransitionDetector;

/** The list side of a photo transition: the photo opens from, and closes back onto, its row. */
public final class RecyclerDetector extends TransitionDetector {
    public final RecyclerView list;
    public final FromTracker<Integer> lookup;

    public RecyclerDetector(RecyclerView list, FromTracker<Integer> lookup) {
        this.list = list;
        this.lookup = lookup;
    }

    @Override
    public View findView(Integer id) {
        return lookup.getViewById(id);
    }
}
