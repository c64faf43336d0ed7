/*
 * Bare view holder that keeps only a reference to its ArticleAdapter, so click listeners such as
 * ArticleClickListener can reach the adapter's config.
 */
package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ControllerHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter controller;

    public ControllerHolder(ArticleAdapter controller, View itemView) {
        super(itemView);
        this.controller = controller;
    }
}
