/*
 * Hosts a nested RecyclerView of related articles in a row; the constructor gives it a
 * RelatedArticlesAdapter built from the passed request manager and the outer adapter's config.
 */
package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class RelatedViewHolder extends RecyclerView.ViewHolder {
    public RelatedViewHolder(ArticleAdapter articleAdapter, View view, com.bumptech.glide.RequestManager requestManager) {
        super(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.related_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new RelatedArticlesAdapter(requestManager, articleAdapter.config));
        // Made unfocusable so the nested list does not take focus inside the outer list.
        recyclerView.setFocusable(false);
    }
}
