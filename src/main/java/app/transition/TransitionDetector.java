package app.transition;

import android.view.View;

/**
 * One side of a photo transition: the place a photo opens from (the article list) or the place it
 * opens into (the full-size pager). It finds the view of an id through its lookup, and remembers
 * the last position the shared controller reported to it (0 closed, 1 fully open).
 */
public abstract class TransitionDetector {
    /** The controller this side belongs to; set by whoever wires the two sides together. */
    public TransitionController controller;
    public float position;
    public boolean leaving = true;

    /** The view that shows the item of this id on this side, or null when it is not on screen. */
    public abstract View findView(Integer id);

    /** Called by DetectorListener with each animation step of the controller. */
    public void onPositionUpdate(float position, boolean isLeaving) {
        this.position = position;
        this.leaving = isLeaving;
    }
}
