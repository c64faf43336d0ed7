package app.login;

import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.ResetPasswordActivity;
import com.lorlevex.news.server.json.auth.SuccessResponse;

import ui.ToastUtils;

/**
 * Kind 0 receives the reset form state: the spinner while loading and the email hint as the
 * field's error. Any other kind receives the server's SuccessResponse: the spinner stops, a
 * success closes the screen with a confirmation, and a failure shows the server error or the
 * generic failure text.
 */
public final class ResetPasswordObserver implements Observer {

    public final int kind;
    public final ResetPasswordActivity activity;

    public ResetPasswordObserver(ResetPasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                LoginFormState state = (LoginFormState) o;
                if (state != null) {
                    if (state.loading) {
                        activity.loadingIndicator.setVisibility(View.VISIBLE);
                    }
                    if (state.passwordError != null) {
                        activity.emailInput.setError(activity.getString(state.passwordError));
                    }
                }
                return;
            }
            default: {
                SuccessResponse response = (SuccessResponse) o;
                activity.loadingIndicator.setVisibility(View.GONE);
                if (response != null && response.success) {
                    ToastUtils.showToast(activity, activity.getString(R.string.reset_password_sent));
                    activity.finish();
                } else if (response != null && response.error != null && response.error.length() > 0) {
                    ToastUtils.showToast(activity, response.error);
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.reset_password_failed));
                }
            }
        }
    }
}
