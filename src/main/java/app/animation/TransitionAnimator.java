package app.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Defines animations that run during transitions, split into the animator for a disappearing view
 * and the animator for an appearing view.
 */
public interface TransitionAnimator {
  // Defines the animator for a disappearing view.
  Animator animateOut(View view);

  // Defines the animator for an appearing view.
  Animator animateIn(View view);
}
