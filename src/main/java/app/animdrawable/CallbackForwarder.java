/*
 * Forwards Drawable.Callback events in one of two modes that the constructor fixes. The
 * no-argument constructor sets kind 0, which relays scheduling to a target callback if one is set.
 * The AnimatedVector constructor sets kind 1, which redirects scheduling and invalidation to that
 * drawable's own scheduleSelf, unscheduleSelf and invalidateSelf.
 */
package app.animdrawable;

import android.graphics.drawable.Drawable;

import app.vector.AnimatedVector;

public final class CallbackForwarder implements Drawable.Callback {

    public Object target;
    public final int kind;

    public CallbackForwarder(AnimatedVector animatedVector) {
        super();
        this.kind = 1;
        target = animatedVector;
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long n) {
        switch (kind) {
            case 0: {
                final Drawable.Callback callback = (Drawable.Callback)target;
                // In kind 0 the target starts null, so calls are dropped until a callback is
                // assigned.
                if (callback != null) {
                    callback.scheduleDrawable(drawable, runnable, n);
                }
                return;
            }
            // Any kind other than 0 hands only the runnable and time to the AnimatedVector; the
            // drawable argument is not used.
            default: {
                ((AnimatedVector)target).scheduleSelf(runnable, n);
                return;
            }
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (kind) {
            case 0: {
                final Drawable.Callback callback = (Drawable.Callback)target;
                if (callback != null) {
                    callback.unscheduleDrawable(drawable, runnable);
                }
                return;
            }
            default: {
                ((AnimatedVector)target).unscheduleSelf(runnable);
                return;
            }
        }
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // Kind 0 ignores invalidation, even though it forwards scheduling; every other kind
        // invalidates the AnimatedVector.
        switch (kind) {
            default:
            case 1:
                ((AnimatedVector)target).invalidateSelf();
            case 0:
        }
    }

    /**
     * Leaves target null; it must be assigned before any scheduling call reaches a callback.
     */
    public CallbackForwarder() {
        super();
        this.kind = 0;
    }
}
