package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorlevex.news.utils.Callback;

/**
 * Asks the user to confirm an action: the arguments "TITLE" (left out when empty) and "MESSAGE"
 * are shown with OK and Cancel. OK runs the static listener (the screen that showed the dialog
 * sets it just before); Cancel only closes the dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {
    public static Callback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String title = arguments == null ? null : arguments.getString("TITLE");
        String message = arguments == null ? null : arguments.getString("MESSAGE");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Callback confirmed = listener;
            if (confirmed != null) {
                confirmed.onDone();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
