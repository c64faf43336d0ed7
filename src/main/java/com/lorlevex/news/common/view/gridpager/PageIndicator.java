package com.lorlevex.news.common.view.gridpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the page indicators: follows a paged RecyclerView (one page is pageColumn items, as
 * GridPagerHelper snaps them), keeps the current page and redraws when it changes.
 */
public abstract class PageIndicator extends View {

    /** The paged list this indicator follows; null until setRecyclerView. */
    public RecyclerView pager;

    /** Index of the page that is shown. */
    public int currentPage;

    /** Items per page. */
    public int pageColumn = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateCurrentPage();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateCurrentPage();
            }
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    private RecyclerView.Adapter<?> observedAdapter;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the given list; its adapter must be set before. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (pager == recyclerView) {
            return;
        }
        if (pager != null) {
            pager.removeOnScrollListener(scrollListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        pager = recyclerView;
        if (pager != null) {
            pager.addOnScrollListener(scrollListener);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerAdapterDataObserver(dataObserver);
            }
        }
        currentPage = 0;
        requestLayout();
        invalidate();
    }

    /** Sets how many items one page holds. */
    public void setPageColumn(int pageColumn) {
        if (pageColumn <= 0) {
            throw new IllegalArgumentException("pageColumn must be greater than zero");
        }
        this.pageColumn = pageColumn;
        requestLayout();
        invalidate();
    }

    /** Number of pages of the list: its items divided by pageColumn, rounded up. */
    public int getPageCount() {
        if (pager == null || pager.getAdapter() == null) {
            return 0;
        }
        int items = pager.getAdapter().getItemCount();
        return (items + pageColumn - 1) / pageColumn;
    }

    /** Scrolls the list to the given page and marks it current. */
    public void setCurrentItem(int page) {
        if (pager == null) {
            throw new IllegalStateException("RecyclerView has not been bound.");
        }
        currentPage = page;
        pager.scrollToPosition(page * pageColumn);
        invalidate();
    }

    private void updateCurrentPage() {
        if (pager == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = pager.getLayoutManager();
        int page;
        if (layoutManager != null && layoutManager.canScrollVertically() && !layoutManager.canScrollHorizontally()) {
            int extent = pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();
            if (extent <= 0) {
                return;
            }
            page = Math.round(pager.computeVerticalScrollOffset() / (float) extent);
        } else {
            int extent = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (extent <= 0) {
                return;
            }
            page = Math.round(pager.computeHorizontalScrollOffset() / (float) extent);
        }
        int count = getPageCount();
        if (count > 0 && page >= count) {
            page = count - 1;
        }
        if (page < 0) {
            page = 0;
        }
        if (page != currentPage) {
            currentPage = page;
            invalidate();
        }
    }
}
