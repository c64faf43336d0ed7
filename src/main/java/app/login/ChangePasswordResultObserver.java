/*
 * Updates the change-password screen from one of two streams, chosen by kind. Kind 0 takes a
 * PasswordFormState, and any other kind takes the server's StatusResponse. Form state can show the
 * loading indicator and put error strings on the new and confirm fields. The response hides the
 * indicator and reports success or failure by toast.
 */
package app.login;

import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.ChangePasswordActivity;
import com.lorlevex.news.server.json.auth.StatusResponse;

import ui.ToastUtils;

public final class ChangePasswordResultObserver implements Observer {

    public final int kind;
    public final ChangePasswordActivity activity;

    public ChangePasswordResultObserver(ChangePasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                PasswordFormState state = (PasswordFormState) o;
                if (state != null) {
                    // Only turns the indicator on; hiding it is left to the response branch.
                    if (state.loading) {
                        activity.loadingIndicator.setVisibility(View.VISIBLE);
                    }
                    Integer passwordError = state.passwordError;
                    if (passwordError != null) {
                        activity.newPasswordInput.setError(activity.getString(passwordError.intValue()));
                    }
                    Integer confirmError = state.confirmError;
                    if (confirmError != null) {
                        activity.confirmPasswordInput.setError(activity.getString(confirmError.intValue()));
                    }
                }
                return;
            }
            default: {
                StatusResponse response = (StatusResponse) o;
                // Hidden before the null check, so a null response still stops the spinner but
                // shows no toast.
                activity.loadingIndicator.setVisibility(View.GONE);
                if (response != null) {
                    // On success both fields are cleared. Otherwise the server's error text is
                    // shown when it is non-empty, and the generic failure string when it is not.
                    if ("ok".equals(response.status)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.change_password_successfully));
                        activity.newPasswordInput.setText("");
                        activity.confirmPasswordInput.setText("");
                    } else {
                        String message = response.error;
                        if (message != null && message.length() > 0) {
                            ToastUtils.showToast(activity, response.error);
                        } else {
                            ToastUtils.showToast(activity, activity.getString(R.string.change_password_failed));
                        }
                    }
                }
                return;
            }
        }
    }
    
}
