/*
 * Wraps an Animatable and routes start and stop by kind. Kind 0 calls the Animatable interface
 * directly, while any other kind casts to AnimatedVector and calls its own methods, so a nonzero
 * kind needs an AnimatedVector.
 */
package app.animdrawable;

import android.graphics.drawable.Animatable;

import app.support.Preconditions;
import app.vector.AnimatedVector;

public final class AnimatableDelegate
    extends Preconditions {

    public final Animatable animatable;
    public final int kind;

    public AnimatableDelegate(Animatable animatable, int kind) {
        super(0);
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public final void start() {
        if (kind == 0) {
            animatable.start();
            return;
        }
        ((AnimatedVector)animatable).start();
    }

    @Override
    public final void stop() {
        if (kind == 0) {
            animatable.stop();
            return;
        }
        ((AnimatedVector)animatable).stop();
    }
}
