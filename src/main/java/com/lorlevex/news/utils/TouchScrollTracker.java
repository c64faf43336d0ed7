/*
 * Registered as both an item-touch listener and a scroll listener on the same RecyclerView: touch
 * interception records the tracked pointer's start point and latest offset, and the scroll-state
 * callback reads those offsets at the moment a drag begins. It never consumes touches, since
 * onInterceptTouchEvent returns false and the other touch hooks are empty. Added only as a scroll
 * listener, the deltas stay zero, and equal deltas never stop a scroll.
 */
package com.lorlevex.news.utils;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks one pointer's movement since it went down. When a drag starts on a list that scrolls
 * along a single axis but the finger moves mostly along the other, it stops the list's scroll.
 */
public final class TouchScrollTracker extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

    // Id of the pointer being tracked
    public int action = -1;
    /**
     * Where the tracked pointer went down, rounded to the nearest pixel by adding 0.5 before the
     * int cast.
     */
    public int previousX = 0;
    public int previousY = 0;
    /**
     * Offset of the tracked pointer from its down point, refreshed on each move until a drag
     * begins.
     */
    public int deltaX = 0;
    public int deltaY = 0;

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        switch (event.getActionMasked()) {
            // 0 is MotionEvent.ACTION_DOWN: the first finger becomes the tracked pointer and its
            // position becomes the start point.
            case 0:
                this.previousX = (int) (event.getX() + 0.5F);
                this.previousY = (int) (event.getY() + 0.5F);
                this.action = event.getPointerId(0);
                break;
            // 5 is ACTION_POINTER_DOWN: a newly added finger takes over tracking, read through
            // getActionIndex rather than index 0.
            case 5:
                int index = event.getActionIndex();
                this.previousX = (int) (event.getX(index) + 0.5F);
                this.previousY = (int) (event.getY(index) + 0.5F);
                this.action = event.getPointerId(index);
                break;
            // 2 is ACTION_MOVE: the pointer's index is looked up again because indices shift as
            // fingers come and go, and a -1 index for a pointer that is gone skips the update.
            case 2:
                int index2 = event.findPointerIndex(this.action);
                // The deltas freeze once the list is dragging (state 1), so they keep the movement
                // that led into the drag.
                if (index2 >= 0 && this.scrollState != 1) {
                    int x = (int) (event.getX(index2) + 0.5F);
                    int y = (int) (event.getY(index2) + 0.5F);
                    this.deltaX = x - this.previousX;
                    this.deltaY = y - this.previousY;
                }
                break;
        }
        // Returning false leaves every event to the RecyclerView, so this class only observes.
        return false;
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent event) {

    }

    /**
     * Last state passed to onScrollStateChanged; onInterceptTouchEvent reads it to freeze the
     * deltas.
     */
    public int scrollState = 0;

    @Override public void onScrollStateChanged(RecyclerView rv, int state) {
        int oldState = this.scrollState;
        this.scrollState = state;

        // Acts only on the step from idle (0) to dragging (1), using the deltas recorded just
        // before it.
        if (oldState == 0 && state == 1) {
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager != null) {
                boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
                boolean canScrollVertically = layoutManager.canScrollVertically();
                // Applies only when exactly one axis scrolls. Equal deltas never stop it.
                if (canScrollHorizontally != canScrollVertically) {
                    // A horizontal list with deltaX 3 and deltaY -10 stops, since 10 > 3.
                    if (canScrollHorizontally && Math.abs(this.deltaY) > Math.abs(this.deltaX)) {
                        rv.stopScroll();
                    }
                    if (canScrollVertically && Math.abs(this.deltaX) > Math.abs(this.deltaY)) {
                        rv.stopScroll();
                    }
                }
            }
        }
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
