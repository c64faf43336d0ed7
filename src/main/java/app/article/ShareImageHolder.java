package app.article;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

/**
 * Image row of type 89; the adapter loads the image into imageView.
 */
public final class ShareImageHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter adapter;
    public final ImageView imageView;

    public ShareImageHolder(ArticleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.imageView = itemView.findViewById(R.id.image);
    }
}
