package app.article;

import android.view.View;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;

/**
 * Finds the full-size photo view of a page in the article's photo pager, among the pages the pager
 * adapter holds at the moment (PhotoPagerAdapter.active). A page not instantiated gives null.
 */
public final class PagerViewLookup extends SimpleTracker {
    public final ArticleDetailFragment fragment;

    public PagerViewLookup(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected View getViewAt(int position) {
        PhotoPagerAdapter adapter = fragment.imagePagerAdapter;
        if (adapter == null) {
            return null;
        }
        Object holder = adapter.active.get(position);
        return holder instanceof PhotoFullHolder ? ((PhotoFullHolder) holder).photoView : null;
    }
}
