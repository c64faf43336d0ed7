package offer;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog's own cancel button: cancels the dialog of the fragment, as the back key would, so the
 * fragment's onCancel runs (for OfferDialogFragment it tells the callback whether the offer could
 * be closed). kind tells the dialogs that use it apart (9: the offer dialog).
 */
public final class CancelButtonListener implements View.OnClickListener {
    public final DialogFragment fragment;
    public final int kind;

    public CancelButtonListener(DialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
