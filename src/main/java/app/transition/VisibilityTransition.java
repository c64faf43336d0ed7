package app.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

/**
 * A Visibility transition whose subclasses build one animator for a view that appears and one for
 * a view that disappears.
 */
public abstract class VisibilityTransition extends Visibility {

    public abstract Animator createAppearAnimator(ViewGroup container, View view, ProgramState startScene);

    public abstract Animator createDisappearAnimator(ViewGroup container, View view, ProgramState endScene);

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAppearAnimator(sceneRoot, view, new ProgramState(startValues));
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return createDisappearAnimator(sceneRoot, view, new ProgramState(endValues));
    }
}
