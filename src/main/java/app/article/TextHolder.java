package app.article;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

/**
 * Text row of the article body (paragraph, list item, pre, header). The text is selectable and
 * drawn in the colour given; its size follows the adapter's text size.
 */
public class TextHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter adapter;
    public final TextView textView;
    public final int textColor;

    public TextHolder(ArticleAdapter adapter, View itemView, int textColor) {
        super(itemView);
        this.adapter = adapter;
        this.textColor = textColor;
        this.textView = itemView.findViewById(R.id.article_text);
        textView.setTextIsSelectable(true);
        textView.setTextColor(textColor);
    }

    public void applyTextSize() {
        textView.setTextSize(adapter.textSize);
    }

    /**
     * A recycled row may carry another row's size, so colour and size are set again before new
     * text is bound.
     */
    public final void resetStyle() {
        textView.setTextColor(textColor);
        applyTextSize();
    }
}
