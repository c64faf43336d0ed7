package app.motion;

import android.view.animation.LinearInterpolator;

/** Shared interpolator instances of the app's transitions. */
public final class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();

    private Interpolators() {
    }
}
