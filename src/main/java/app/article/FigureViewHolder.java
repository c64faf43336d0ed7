/*
 * Holds the image and caption views of a figure row, found by id in the row view, together with
 * the ArticleAdapter passed in as owner.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class FigureViewHolder extends RecyclerView.ViewHolder {

    public final TextView figCaption;

    public final ImageView articleImage;

    public final ArticleAdapter adapter;


    public FigureViewHolder(ArticleAdapter owner, View article) {
        super(article);
        this.adapter = owner;
        this.articleImage = article.findViewById(R.id.article_image);
        this.figCaption = article.findViewById(R.id.fig_caption);
    }
}
