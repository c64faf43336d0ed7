package com.lorlevex.news.common.view.gridpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.ThemeAttrs;

import com.lorlevex.news.common.view.gridpager.PageIndicator;
import com.lorlevex.news.common.view.gridpager.SavedState;

/**
 * Draws one circle per page and fills the circle of the current page.
 * Orientation 0 lays the circles out horizontally, 1 vertically.
 */
public class CirclePageIndicator extends PageIndicator {

    /** Paint used for page items */
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Paint used for stroke */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Paint used for fill */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * pageSpacing is overwritten with 4 * radius on every measure of the width and every draw.
     */
    public float radius;
    public float pageSpacing;
    public boolean centered;
    public int orientation;

    /** Simple constructor */
    public CirclePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor this returns before reading resources, so paints keep their
        // defaults and radius stays 0.
        if (isInEditMode()) return;

        //Resolve colors
        final Resources resources = getResources();
        final int defaultPageColor = resources.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = resources.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = resources.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = resources.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = resources.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = resources.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = resources.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = resources.getBoolean(R.bool.default_circle_indicator_snap);

        //Retrieve styles attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.toolbarAttrs, R.attr.vpiCirclePageIndicatorStyle, 0);

        // Attribute indices follow the order of ThemeAttrs.toolbarAttrs: 0 orientation, 1
        // background, 2 centered, 3 fill color, 4 page color, 5 radius, 6 snap, 7 stroke color, 8
        // stroke width.
        centered = a.getBoolean(2, defaultCentered);
        orientation = a.getInt(0, defaultOrientation);

        //Retrieve the colors to be used for this view and apply them.
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(4, defaultPageColor));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(7, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(8, defaultStrokeWidth));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(3, defaultFillColor));

        //Retrieve other attributes
        radius = a.getDimension(5, defaultRadius);

        // The snap attribute is read but not used
        a.getBoolean(6, defaultSnap);

        final Drawable background = a.getDrawable(1);
        if (background != null) {
            this.setBackgroundDrawable(background);
        }
        // Recycle only after the last read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /** Measure size of view */
    public final int measureWidth(final int measureSpec) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        //We were told how big to be
        if (specMode != MeasureSpec.EXACTLY && pager != null) {
            //Calculate the required size
            final int count = getPageCount();
            pageSpacing = 4 * radius;
            // Row length plus padding, +1 to cover the float-to-int truncation. With radius 4,
            // spacing 16 and 3 pages: 8 * 2 + 24 + 1 = 41 plus padding.
            result = (int) ((pageSpacing - radius * 2.0f) * (count - 1)
                    + (count * 2 * radius + (getPaddingLeft() + getPaddingRight())) + 1);

            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /** Measure size of view */
    public final int measureHeight(final int measureSpec) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        // Height is one diameter plus padding plus 1; radius 4 gives 9 plus padding. EXACTLY keeps
        // the given size.
        if (specMode != MeasureSpec.EXACTLY) {
            // Calculate the required size
             result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            // Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /** Draw view */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null) return;

        final int count = getPageCount();
        if (count == 0) return;
        // When pages were removed and the current index is past the end, the last page is selected
        // and this frame is not drawn.
        if (this.currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int paddingLeft, paddingTop, paddingRight;
        int length;
        // For vertical layout the axes swap: length runs along the column, paddingLeft holds the
        // top padding and paddingTop the left one.
        if (orientation == 0) {
            length = getWidth();
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
        } else {
            length = getHeight();
            paddingLeft = getPaddingTop();
            paddingTop = getPaddingLeft();
            paddingRight = getPaddingBottom();
        }

        //Calculate widths and offsets
        pageSpacing = 4 * radius;
        // dX is the center on the short axis and dY the first center on the long axis, whatever
        // the orientation.
        float dX = paddingTop + radius;
        float dY = paddingLeft + radius;

        //In centered mode, shift the start so the row of circles is centered
        if (centered) {
            // Moves the first center by half the free space minus half the row. Length 100, no
            // padding, radius 4, 3 pages: row 40, so dY = 4 + 50 - 20 = 34 and centers fall at 34,
            // 50, 66.
            dY += ((length - paddingLeft - paddingRight) / 2.0f)
                    - (((pageSpacing - radius * 2.0f) * (count - 1) + count * 2 * radius) / 2.0f);
        }

        //We'll be drawing the circles from back to front
        final Paint strokePaint = this.strokePaint;
        float strokeIndent = 0f;
        if (strokePaint.getStrokeWidth() > 0) {
            // The stroke straddles its path, so shrinking the page circle by half the width keeps
            // it inside the ring.
            strokeIndent = strokePaint.getStrokeWidth() / 2.0f;
        }

        float shortOffset;
        float longOffset;

        //Draw page circles and their strokes
        float radiusWithIndent = radius - strokeIndent;
        shortOffset = dX;
        for (int iLoop = 0; iLoop < count; iLoop++) {
            longOffset = dY + (iLoop * pageSpacing);

            float cX;
            float cY;
            if (orientation == 0) {
                cX = longOffset;
                cY = shortOffset;
            } else {
                cX = shortOffset;
                cY = longOffset;
            }
            // A fully transparent page paint skips the draw call.
            if (this.pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cX, cY, radiusWithIndent, this.pagePaint);
            }

            //Only paint stroke if a stroke width was non-zero
            if (radiusWithIndent != radius) {
                canvas.drawCircle(cX, cY, radius, strokePaint);
            }
        }

        //Draw the filled circle for the current page
        float cx = (this.currentPage * pageSpacing);
        shortOffset = dX;
        longOffset = dY + cx;
        float cX;
        float cY;
        if (orientation == 0) {
            cX = longOffset;
            cY = shortOffset;
        } else {
            cX = shortOffset;
            cY = longOffset;
        }
        // Drawn last at full radius so the current page covers its page circle and stroke.
        canvas.drawCircle(cX, cY, radius, fillPaint);


    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Vertical mode swaps the specs: the long measurement goes to height, the short one to
        // width.
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public final void onRestoreInstanceState(final Parcelable state) {
        // Any other Parcelable type throws ClassCastException here.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    /** @param centered */
    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /** The value is ignored; this only triggers a redraw. */
    public void setSnap(boolean snap) {
        invalidate();
    }

    /** @return fillColor */
    public int getFillColor() {
        return fillPaint.getColor();
    }

    /** @param fillColor */
    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /** @return orientation */
    public int getOrientation() {
        return orientation;
    }

    /** @param orientation 0 for horizontal, 1 for vertical */
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; a change requests layout because the measured width and
        // height swap.
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                break;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    /** @return pageColor */
    public int getPageColor() {
        return pagePaint.getColor();
    }

    /** @param pageColor */
    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    /** @return radius */
    public float getRadius() {
        return radius;
    }

    /** @param radius */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** @return strokeColor */
    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    /** @param strokeColor */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    /** @return strokeWidth */
    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /** @param strokeWidth */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
