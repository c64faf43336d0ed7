package com.lorlevex.news.common.view.gridpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontally scrolling RecyclerView page by page, where a page holds row x column
 * items: a fling or a drag ends with the first item of a page at the start of the list.
 * row and column start at 1 (one item per page) and must stay above zero.
 */
public class GridPagerHelper extends PagerSnapHelper {
    public int row = 1;
    public int column = 1;

    /** Items on one page. */
    public int pageSize() {
        return Math.max(1, row * column);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (position == RecyclerView.NO_POSITION) {
            return position;
        }
        int pageSize = pageSize();
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        if (forward && layoutManager instanceof LinearLayoutManager) {
            // The first item of the page after the page of the first visible item, when it exists.
            int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int nextPageStart = (first / pageSize + 1) * pageSize;
            if (first != RecyclerView.NO_POSITION && nextPageStart < layoutManager.getItemCount()) {
                return nextPageStart;
            }
        }
        // The first item of the page the target item is on.
        return position / pageSize * pageSize;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view == null || pageSize() == 1) {
            return view;
        }
        int position = layoutManager.getPosition(view);
        View pageStart = layoutManager.findViewByPosition(position / pageSize() * pageSize());
        return pageStart != null ? pageStart : view;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return distance;
    }
}
