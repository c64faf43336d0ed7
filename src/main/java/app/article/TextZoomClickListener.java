/*
 * Previews a text size in the partner post web view: kind 0 sets 80 percent, kind 1 sets 100 and
 * any other kind sets 120. The chosen value is kept in scrollPosition, which
 * TextZoomDialogClickListener later saves or discards.
 */
package app.article;

import android.view.View;

import com.lorlevex.news.features.articledetails.PartnerPostActivity;

public final class TextZoomClickListener implements View.OnClickListener {

    public final int kind;
    public final PartnerPostActivity activity;

    public TextZoomClickListener(PartnerPostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // setTextZoom takes a percentage, so 80 draws text at four fifths of its normal
                // size.
                activity.scrollPosition = 80;
                activity.webView.getSettings().setTextZoom(activity.scrollPosition);
                break;
            case 1:
                activity.scrollPosition = 100;
                activity.webView.getSettings().setTextZoom(activity.scrollPosition);
                break;
            default:
                activity.scrollPosition = 120;
                activity.webView.getSettings().setTextZoom(activity.scrollPosition);
                break;
        }
    }

}
