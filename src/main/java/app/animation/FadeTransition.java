package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/** Fades a view in or out. */
public final class FadeTransition implements TransitionAnimator {

  @Override
  public Animator animateOut(View view) {
    // A view at alpha 0 is treated as fully opaque, so a fade never runs from 0 to 0 and never
    // leaves the view invisible.
    float originalAlpha = view.getAlpha() == 0 ? 1 : view.getAlpha();
    return createFadeAnimator(view, originalAlpha, 0, originalAlpha);
  }

  @Override
  public Animator animateIn(View view) {
    float originalAlpha = view.getAlpha() == 0 ? 1 : view.getAlpha();
    // Fades in from fully transparent, then the reset listener settles on the same originalAlpha.
    return createFadeAnimator(view, 0, originalAlpha, originalAlpha);
  }

  // Creates a fade animator that sets the given alpha on the view once it ends.
  public static ValueAnimator createFadeAnimator(
      View view, float startAlpha, float endAlpha, float endAlphaReset) {
    // These 0 to 1 values are what AlphaUpdateListener reads as its fraction.
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    animator.addUpdateListener(new AlphaUpdateListener(view, startAlpha, endAlpha));
    animator.addListener(new AlphaResetListener(view, endAlphaReset));
    return animator;
  }
}
