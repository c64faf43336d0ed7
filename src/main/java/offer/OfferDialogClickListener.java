/*
 * Handles the buttons of a dialog shown over the offer subscription activity. Every branch
 * dismisses the dialog and finishes the activity. Action 0 also opens the sign-up screen first.
 * The action code is fixed when the listener is built, so one instance serves one button.
 */
package offer;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.offer.OfferSubscriptionActivity;

public final class OfferDialogClickListener implements DialogInterface.OnClickListener {
    public final OfferSubscriptionActivity activity;
    public final int action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                dialog.dismiss();

                // The sign-up screen is started before finish(), while the activity can still
                // launch it.
                activity.startActivity(new Intent(activity, SignUpActivity.class));
                activity.finish();
                return;
            }
            case 1: {
                dialog.dismiss();
                activity.finish();
                return;
            } default: {
                dialog.dismiss();
                activity.finish();
                return;
            }
        }
    }

    public OfferDialogClickListener(OfferSubscriptionActivity activity, int type) {
        this.action = type;
        this.activity = activity;
    }
}
