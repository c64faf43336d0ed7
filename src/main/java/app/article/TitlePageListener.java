/*
 * Keeps the image pager's title in step with the selected page, setting it to the category name of
 * the item at the selected index. A null list or an index outside it clears the title instead.
 */
package app.article;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.feed.items.PostItem;

public final class TitlePageListener extends ViewPager.SimpleOnPageChangeListener {
    public final ArticleDetailFragment fragment;

    public TitlePageListener(ArticleDetailFragment articleDetailFragment) {
        this.fragment = articleDetailFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        PostItem postItem;
        ArticleDetailFragment articleDetailFragment = this.fragment;
        PhotoPagerAdapter photoPagerAdapter = articleDetailFragment.imagePagerAdapter;
        List<PostItem> list = photoPagerAdapter.items;
        // For example, with three items, index 3 or -1 leaves postItem null, and the title is set
        // to null.
        if (list != null && i >= 0 && i < list.size()) {
            postItem = (PostItem) photoPagerAdapter.items.get(i);
        } else {
            postItem = null;
        }
        if (postItem == null) {
            articleDetailFragment.imagePagerTitle.setText(null);
            return;
        }
        articleDetailFragment.imagePagerTitle.setText(postItem.getCategoryName());
    }
}
