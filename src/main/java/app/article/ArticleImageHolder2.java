/*
 * Row holder that only caches the article_image view of an inflated layout, found once so binding
 * need not search again.
 */
package app.article;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class ArticleImageHolder2 extends RecyclerView.ViewHolder {

    public final ImageView articleImage;


    public ArticleImageHolder2(View view) {
        super(view);

        this.articleImage = view.findViewById(R.id.article_image);
    }
}
