package app.transition;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;

import java.util.ArrayList;
import java.util.List;

import app.transition.detectors.PagerDetector;
import app.transition.detectors.RecyclerDetector;

/**
 * Animates a photo between its row in the article list (listDetector) and the full-size pager
 * (pagerDetector), through the gesture views transition animator. The animator is built the first
 * time it is needed, once both sides are set; listeners added before that are handed to it then.
 */
public final class TransitionController {
    public TransitionDetector listDetector;
    public TransitionDetector pagerDetector;

    private final List<ViewPositionAnimator.PositionUpdateListener> listeners = new ArrayList<>();
    private ViewsTransitionAnimator<Integer> animator;
    private boolean animating;
    private final ViewPositionAnimator.PositionUpdateListener progress =
            (position, isLeaving) -> animating = position > 0f && position < 1f;

    /**
     * True while a photo is on its way in or out (between closed and fully open); taps on the
     * photo are then left alone.
     */
    public boolean isActive() {
        return animating;
    }

    public void addListener(ViewPositionAnimator.PositionUpdateListener listener) {
        listeners.add(listener);
        if (animator != null) {
            animator.addPositionUpdateListener(listener);
        }
    }

    public void removeListener(ViewPositionAnimator.PositionUpdateListener listener) {
        listeners.remove(listener);
        if (animator != null) {
            animator.removePositionUpdateListener(listener);
        }
    }

    /** Opens the photo of this id (its page and list row) in the pager. */
    public void show(int id, boolean withAnimation) {
        ViewsTransitionAnimator<Integer> a = animator();
        if (a != null) {
            a.enter(id, withAnimation);
        }
    }

    /**
     * True while the pager is closed or closing (the animator is leaving), also before anything
     * was shown.
     */
    public boolean isOpen() {
        return animator == null || animator.isLeaving();
    }

    /** Closes the pager back onto the photo's row in the list. */
    public void open(boolean withAnimation) {
        if (animator != null) {
            animator.exit(withAnimation);
        }
    }

    private ViewsTransitionAnimator<Integer> animator() {
        if (animator == null && listDetector instanceof RecyclerDetector && pagerDetector instanceof PagerDetector) {
            RecyclerDetector from = (RecyclerDetector) listDetector;
            PagerDetector into = (PagerDetector) pagerDetector;
            RecyclerView list = from.list;
            ViewPager pager = into.pager;
            animator = GestureTransitions.from(list, from.lookup)
                    .into(pager, into.lookup);
            animator.addPositionUpdateListener(progress);
            for (ViewPositionAnimator.PositionUpdateListener listener : listeners) {
                animator.addPositionUpdateListener(listener);
            }
        }
        return animator;
    }
}
