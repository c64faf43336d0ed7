/*
 * Draws the bg_divider drawable under each child the RecyclerView currently holds. Each divider
 * runs from the left padding to the right padding and is as tall as the drawable's intrinsic
 * height.
 */
package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import androidx.core.content.ContextCompat;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerDecoration(Context context) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.bg_divider);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        // This is the right edge, not a width. For example, a view 1080 wide with right padding 16
        // gives 1064.
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // Each child's layout params must be RecyclerView.LayoutParams, or this cast throws ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // The divider starts below the child's bottom margin. For example, bottom 200 plus
            // margin 8, with a drawable 2 high, gives bounds from 208 to 210.
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            Drawable drawable = this.divider;
            drawable.setBounds(paddingLeft, bottom, width, drawable.getIntrinsicHeight() + bottom);
            drawable.draw(canvas);
        }
    }
}
