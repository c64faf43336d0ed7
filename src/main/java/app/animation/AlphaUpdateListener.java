/*
 * Sets a view's alpha on each animator frame from the animated fraction: below startFraction it
 * holds startAlpha, above endFraction it holds endAlpha, and in between it hands the rescaled
 * fraction to TextUtil.lerp with the two alphas.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.View;

import app.text.TextUtil;

/** Interpolates the view's alpha from the start alpha to the end alpha. */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final View view;
  public final float startAlpha;
  public final float endAlpha;
  public final float startFraction;
  public final float endFraction;

  public AlphaUpdateListener(View view, float startAlpha, float endAlpha) {
    this.view = view;
    this.startAlpha = startAlpha;
    this.endAlpha = endAlpha;
    // Fixed at 0 and 1 here, so the rescaled fraction equals the raw one, e.g. 0.25 stays 0.25.
    this.startFraction = AnimationConstants.NONE;
    this.endFraction = 1;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values, as FadeTransition's 0 to 1 animator does.
    float fraction = (float) animation.getAnimatedValue();
    float outputFraction =
        fraction < startFraction
            ? startAlpha
            : fraction > endFraction
                ? endAlpha
                : TextUtil.lerp(
                    endAlpha,
                    startAlpha,
                    ((fraction - startFraction) / (endFraction - startFraction)),
                    startAlpha);

    view.setAlpha(outputFraction);
  }
}
