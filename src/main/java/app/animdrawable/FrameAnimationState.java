/*
 * Drives an AnimationDrawable's frames with an ObjectAnimator on its currentIndex property. The
 * index runs from the first frame to the last, or from the last to the first when mirrored. A
 * FrameInterpolator supplies both the total duration and the timing curve, and start, stop and
 * reverse delegate to that animator.
 */
package app.animdrawable;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import app.compat.AnimatorCompat;
import app.support.Preconditions;

public final class FrameAnimationState extends Preconditions {

    public final ObjectAnimator animator;
    public final boolean mirrored;

    public FrameAnimationState(AnimationDrawable animationDrawable, boolean mirrored, boolean canReverse) {
        super(0);
        int frameCount = animationDrawable.getNumberOfFrames();
        // For example, with 5 frames and mirrored true the index runs from 4 to 0; otherwise it
        // runs from 0 to 4.
        int n = mirrored ? frameCount - 1 : 0;
        int n2 = mirrored ? 0 : frameCount - 1;
        FrameInterpolator frameInterpolator = new FrameInterpolator(animationDrawable, mirrored);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(animationDrawable, "currentIndex", new int[]{n, n2});
        // Auto-cancel makes starting this animator cancel any other running ObjectAnimator on the
        // same target and property.
        AnimatorCompat.setAutoCancel(objectAnimator, true);
        objectAnimator.setDuration(frameInterpolator.totalDuration);

        objectAnimator.setInterpolator(frameInterpolator);
        // This field stores canReverse, not the constructor's mirrored flag, and it is what
        // canReverse() reports.
        this.mirrored = canReverse;
        this.animator = objectAnimator;
    }

    @Override
    public final boolean canReverse() {
        return mirrored;
    }

    @Override
    public final void reverse() {
        animator.reverse();
    }

    @Override
    public final void start() {
        animator.start();
    }

    @Override
    public final void stop() {
        animator.cancel();
    }
}
