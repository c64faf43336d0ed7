/*
 * Runs a scale, a fade and any added TransitionAnimator on one view at the same time, as a
 * VisibilityTransition. Appear and disappear both go through createAnimatorSet, which asks each
 * TransitionAnimator for its in or out animator according to isEntering and plays all results
 * together in one AnimatorSet.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.motion.Interpolators;
import app.transition.ProgramState;
import app.transition.VisibilityTransition;

import java.util.ArrayList;
import java.util.Iterator;

/** Combines {@link ScaleTransition} and {@link FadeTransition}. */
public final class CombinedTransition extends VisibilityTransition {

  public final TransitionAnimator scaleTransition;
  public final TransitionAnimator fadeTransition;
  /**
   * Empty unless callers add to it; each element must be a TransitionAnimator or the cast in
   * createAnimatorSet throws.
   */
  public final ArrayList extraTransitions = new ArrayList();

  public CombinedTransition(boolean reverse) {
    ScaleTransition scale = new ScaleTransition(reverse);
    // Both factors are 0.85, so the view grows from 0.85 of its scale when entering and shrinks to
    // 0.85 when leaving, whichever way reverse is set.
    scale.enlargeScale = 0.85F;
    scale.shrinkScale = 0.85F;
    this.scaleTransition = scale;
    this.fadeTransition = new FadeTransition();
  }

  @Override
  public Animator createAppearAnimator(ViewGroup container, View view, ProgramState startScene) {
    return createAnimatorSet(container, view, true);
  }

  @Override
  public Animator createDisappearAnimator(ViewGroup container, View view, ProgramState endScene) {
    return createAnimatorSet(container, view, false);
  }

  public AnimatorSet createAnimatorSet(ViewGroup container, View view, boolean isEntering) {
    AnimatorSet animatorSet = new AnimatorSet();
    ArrayList arrayList = new ArrayList();
    addAnimator(arrayList, scaleTransition, container, view, isEntering);
    addAnimator(arrayList, fadeTransition, container, view, isEntering);
    ArrayList extra = extraTransitions;
    Iterator iterator = extra.iterator();
    while (iterator.hasNext()) {
      addAnimator(arrayList, (TransitionAnimator) iterator.next(), container, view, isEntering);
    }
    container.getContext();
    int none = AnimationConstants.NONE;
    LinearInterpolator linearInterpolator = Interpolators.LINEAR;

    com.google.android.material.animation.AnimatorSetCompat.playTogether(animatorSet, arrayList);

    return animatorSet;
  }

  public static void addAnimator(
      ArrayList arrayList,
      TransitionAnimator transitionAnimator,
      ViewGroup container,
      View view,
      boolean isEntering) {
    TransitionAnimator transition = transitionAnimator;
    // Skips a null transition and any null animator, so an entry that returns null for one
    // direction adds nothing to the set.
    if (transition != null) {
      Animator animator = isEntering ? transition.animateIn(view) : transition.animateOut(view);
      if (animator != null) {
        arrayList.add(animator);
      }
    }
  }
}
