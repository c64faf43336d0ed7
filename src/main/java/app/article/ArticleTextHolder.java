/*
 * Holds one block of article body text, which the constructor makes selectable and styles once
 * with the given color through DateFormatter.styleText.
 */
package app.article;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatter;

import com.lorlevex.epochtv.R;

public final class ArticleTextHolder extends RecyclerView.ViewHolder {
    public final TextView articleText;

    public ArticleTextHolder(final View itemView, int color) {
        super(itemView);
        articleText = itemView.findViewById(R.id.article_text);
        // Selection lets the user long-press to copy passages of the article.
        articleText.setTextIsSelectable(true);
        DateFormatter.styleText(itemView.getContext(), articleText, color);
    }
}
