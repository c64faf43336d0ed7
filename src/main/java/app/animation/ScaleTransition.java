/*
 * Builds scale animators for a view entering or leaving, using factors relative to the view's
 * current scale. animateIn runs from one factor to 1 and animateOut from 1 to one factor; reverse
 * swaps which factor each side uses, and both factor fields can be changed after construction.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/** Scales a view up or down. */
public final class ScaleTransition implements TransitionAnimator {

  public final boolean reverse;
  public float enlargeScale = 1.1F;

  public float shrinkScale = 0.8F;

  public ScaleTransition(boolean reverse) {
    this.reverse = reverse;
  }

  @Override
  public Animator animateOut(View view) {
    return reverse
        ? createScaleAnimator(/* startScale= */ 1, enlargeScale, view)
        : createScaleAnimator(/* startScale= */ 1, shrinkScale, view);
  }

  @Override
  public Animator animateIn(View view) {
    return reverse
        ? createScaleAnimator(shrinkScale, /* endScale= */ 1, view)
        : createScaleAnimator(enlargeScale, /* endScale= */ 1, view);
  }

  // Scales the animated view in or out and restores its original scale
  // once the animation is finished.
  public static ObjectAnimator createScaleAnimator(float startScale, float endScale, View view) {
    // Factors multiply the scale read now, e.g. a view at scale 2 with startScale 0.85 animates
    // from 1.7 to 2, and ScaleResetListener puts back 2 at the end.
    float originalScaleX = view.getScaleX();
    float originalScaleY = view.getScaleY();
    PropertyValuesHolder scaleX =
        PropertyValuesHolder.ofFloat(
            View.SCALE_X, originalScaleX * startScale, originalScaleX * endScale);
    PropertyValuesHolder scaleY =
        PropertyValuesHolder.ofFloat(
            View.SCALE_Y, originalScaleY * startScale, originalScaleY * endScale);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
    objectAnimator.addListener(new ScaleResetListener(originalScaleX, originalScaleY, view));
    return objectAnimator;
  }
}
