/*
 * Sets a fixed alpha on a view when its animator ends, so a fade leaves the view at the stored
 * value whatever its last frame set.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Restores the given alpha once the animation is done.
public final class AlphaResetListener extends AnimatorListenerAdapter {

  public final View view;
  public final float alpha;

  public AlphaResetListener(View view, float alpha) {
    this.view = view;
    this.alpha = alpha;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setAlpha(alpha);
  }
}
