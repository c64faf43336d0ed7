package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewLookup extends com.alexvasilkov.gestures.transition.tracker.SimpleTracker {
    public final ArticleDetailFragment fragment;

    /**
     * The key is an Integer. The result is null when no holder is found or when the holder is
     * neither a figure row nor an image row.
     */
    // The list row of a photo id; SimpleTracker reaches it through getViewAt.
    public final View a(Object obj) {
        Integer num = (Integer) obj;
        RecyclerView.ViewHolder holder = this.fragment.contentList.findViewHolderForLayoutPosition(num);
        if (holder != null) {
            if (holder instanceof FigureViewHolder) {
                return ((FigureViewHolder) holder).articleImage;
            }
            if (holder instanceof ArticleImageHolder) {
                return ((ArticleImageHolder) holder).topImage;
            }
            return null;
        }
        return null;
    }

    @Override
    protected final View getViewAt(int position) {
        return a(position);
    }

    public ViewLookup(ArticleDetailFragment articleDetailFragment) {
        this.fragment = articleDetailFragment;
    }
}
