/*
 * Caches the views of an article text row, a thumbnail and a selectable text view, and keeps the
 * adapter and Glide request manager it was built with.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import util.DateFormatter;

public final class ArticleTextHolder2 extends RecyclerView.ViewHolder {

    public final ArticleAdapter owner;
    public final com.bumptech.glide.RequestManager requestManager;

    public final TextView text;
    public final ImageView thumbnail;

    public ArticleTextHolder2(ArticleAdapter owner, View view, int color, com.bumptech.glide.RequestManager requestManager) {
        super(view);

        this.owner = owner;
        this.requestManager = requestManager;
        this.thumbnail = view.findViewById(R.id.thumbnail);
        this.text = view.findViewById(R.id.article_text);
        // Selectable text lets the reader long-press to copy from the article body.
        this.text.setTextIsSelectable(true);

        DateFormatter.d(view.getContext(), text, color);
    }

}
