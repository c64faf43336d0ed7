package app.transition;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

/**
 * Feeds each animation step of a TransitionController to one of its sides. id tells the sides
 * apart: 1 the list the photo opens from, 2 the pager it opens into.
 */
public final class DetectorListener implements ViewPositionAnimator.PositionUpdateListener {
    public final TransitionDetector detector;
    public final int id;

    public DetectorListener(TransitionDetector detector, int id) {
        this.detector = detector;
        this.id = id;
    }

    @Override
    public void onPositionUpdate(float position, boolean isLeaving) {
        detector.onPositionUpdate(position, isLeaving);
    }
}
