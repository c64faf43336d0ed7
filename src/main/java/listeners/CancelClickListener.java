package listeners;

import android.content.DialogInterface;

/**
 * Dialog button that only closes its dialog; kind tells the dialogs that use it apart.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
