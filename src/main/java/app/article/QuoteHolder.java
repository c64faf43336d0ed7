/*
 * Displays quoted passages in one of two looks chosen by style. Style 1 enlarges the text by 3
 * over the adapter's text size. Any other style tints the text and the side quote marker with
 * quoteColor. The three-argument constructor gives style 0, and the constructor taking an Object
 * flag gives style 1.
 */
package app.article;

import android.view.View;

import com.lorlevex.epochtv.R;

public final class QuoteHolder extends TextHolder {
    public final ArticleAdapter controller;
    public int style;

    public QuoteHolder(ArticleAdapter controller, View itemView, int quoteColor) {
        this(controller, itemView, quoteColor, 0);
    }

    @Override
    public final void applyTextSize() {
        switch (style) {
            case 1:
                // For example, an adapter textSize of 16 yields 19.
                float textSize = controller.textSize + 3;
                textView.setTextSize(textSize);
                return;
            default:
                super.applyTextSize();
        }
    }

    public QuoteHolder(ArticleAdapter controller, View itemView, int quoteColor, Object flag) {
        this(controller, itemView, quoteColor, 1);
    }

    // style 1 enlarges the text; any other style colors the text and the quote marker
    public QuoteHolder(ArticleAdapter controller, View itemView, int quoteColor, int style) {
        super(controller, itemView, quoteColor);
        this.style = style;
        this.controller = controller;
        View quoteMarker;
        // quote_marker is looked up only for the tinted style, so the enlarged layout need not
        // contain it.
        if (style != 1) {
            quoteMarker = itemView.findViewById(R.id.quote_marker);
            textView.setTextColor(quoteColor);
            quoteMarker.setBackgroundColor(quoteColor);
            return;
        }
    }
}
