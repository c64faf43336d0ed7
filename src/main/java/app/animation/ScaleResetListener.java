/*
 * When the animator ends, puts back the X and Y scale captured before the scale animation began,
 * so the scaled frames do not stay on the view.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Restores the original scale once the animation is done.
public final class ScaleResetListener extends AnimatorListenerAdapter {

  public final View view;
  public final float scaleX;
  public final float scaleY;

  public ScaleResetListener(float scaleX, float scaleY, View view) {
    super();
    this.view = view;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setScaleX(scaleX);
    view.setScaleY(scaleY);
  }
}
