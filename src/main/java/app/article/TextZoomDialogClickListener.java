/*
 * Closes the text size dialog of PartnerPostActivity, either undoing or keeping the zoom picked
 * through TextZoomClickListener.
 */
package app.article;

import android.app.Dialog;
import android.view.View;

import com.lorlevex.news.features.articledetails.PartnerPostActivity;

public final class TextZoomDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final PartnerPostActivity activity;
    public final Dialog dialog;

    public TextZoomDialogClickListener(PartnerPostActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Reapplies the stored textSizePercent, so a preview such as 120 goes back to the
                // saved size.
                activity.webView.getSettings().setTextZoom(activity.textSizePercent);
                dialog.dismiss();
                break;
            default:
                // Saves the previewed size; the web view already shows it.
                activity.textSizePercent = activity.scrollPosition;
                dialog.dismiss();
                break;
        }
    }

}
