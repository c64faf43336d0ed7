package app.article;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The article list is a grid of most_viewed_stories_column columns. Related posts shown as
 * tablet cards (type 35) take one column each; every other row takes the whole width.
 */
public final class ArticleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleDetailFragment fragment;

    public ArticleSpanSizeLookup(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        if (fragment.adapter.getItemViewType(position) == 35) {
            return 1;
        }
        return fragment.mostViewedColumnCount;
    }
}
