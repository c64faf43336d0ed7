/*
 * Caches the image and caption views of an article figure row, found once per holder, together
 * with the adapter that created it.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class FigureHolder extends RecyclerView.ViewHolder {

    public final ArticleAdapter owner;

    public final TextView caption;
    public final ImageView image;

    public FigureHolder(ArticleAdapter owner, View view) {
        super(view);

        this.owner = owner;
        this.image = view.findViewById(R.id.article_image);
        this.caption = view.findViewById(R.id.fig_caption);
    }

}
