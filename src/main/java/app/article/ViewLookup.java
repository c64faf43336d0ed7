package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewLookup implements b3.a_2 {
    public final ArticleDetailFragment fragment;

    /**
     * The key is an Integer. The result is null when no holder is found or when the holder is
     * neither a figure row nor an image row.
     */
    @Override // b3.a_2
    public final View a(Object obj) {
        Integer num = (Integer) obj;
        RecyclerView.ViewHolder holder = this.fragment.contentList.I(num, false);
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

    public ViewLookup(ArticleDetailFragment articleDetailFragment) {
        this.fragment = articleDetailFragment;
    }
}
