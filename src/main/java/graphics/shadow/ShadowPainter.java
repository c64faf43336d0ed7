/*
 * Holds a shadow paint, a transparent paint and two dithered fill paints, plus three colors
 * derived from one base color. setBaseColor computes the start, middle and end colors through
 * a_2.h and puts the start color on the shadow paint. The static position arrays pair with color
 * arrays of the same lengths, and the shown code leaves those color arrays zero-filled.
 */
package graphics.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import g0.a_2;

public final class ShadowPainter {

    public static final float[] EDGE_POSITIONS = {0f, 0f, 0.5f, 1f};
    public static final float[] SHADOW_POSITIONS = {0f, 0.5f, 1f};
    public static final int[] EDGE_COLORS = new int[4];
    public static final int[] SHADOW_COLORS = new int[3];

    public final Path path = new Path();
    public final Paint transparentPaint;
    public final Paint shadowPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int startColor;
    public int midColor;
    public int endColor;

    public ShadowPainter() {
        transparentPaint = new Paint();
        shadowPaint = new Paint();
        // Must come after shadowPaint is created, because setBaseColor writes to it; called any
        // earlier, it would throw NullPointerException.
        setBaseColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);
        int flags = Paint.DITHER_FLAG;
        cornerPaint = new Paint(flags);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The copy takes cornerPaint's dither flag and FILL style as they stand now, so the style
        // must be set first.
        edgePaint = new Paint(cornerPaint);
    }

    public final void setBaseColor(int color) {
        // Alpha levels for the gradient's start, middle and end.
        startColor = a_2.h(color, 68);
        midColor = a_2.h(color, 20);
        endColor = a_2.h(color, 0);
        shadowPaint.setColor(startColor);
    }

}
