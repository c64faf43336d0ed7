/*
 * Holds the constant state for AnimatedStateDrawable, adding a PostCategoryMap and a
 * SparseArrayCompat of animators on top of StateListState. Both newDrawable overloads build an
 * AnimatedStateDrawable over this same state.
 */
package app.animdrawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.collection.SparseArrayCompat;
import app.collection.PostCategoryMap;

public final class AnimatedVectorState extends StateListState {
    public static final int DEFAULT_KIND;

    public PostCategoryMap animationState;
    public SparseArrayCompat animators;

    static {
        DEFAULT_KIND = 0;
    }

    public AnimatedVectorState(AnimatedVectorState statrt, AnimatedStateDrawable kind, Resources resources) {
        super(statrt, kind, resources);
        // Given a source state, the map and array objects are shared rather than copied, so a
        // change through either state shows in both until mutate runs.
        if (statrt != null) {
            animationState = statrt.animationState;
            animators = statrt.animators;
        }
        else {
            animationState = new PostCategoryMap();
            animators = new SparseArrayCompat();
        }
    }

    @Override
    public final void mutate() {
        // Replaces both shared containers with clones, so this state can change without affecting
        // the state it was copied from.
        animationState = animationState.clone();
        animators = animators.clone();
    }

    @Override
    public final Drawable newDrawable() {
        // Passes null resources, unlike the overload below.
        return new AnimatedStateDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new AnimatedStateDrawable(this, resources);
    }
}
