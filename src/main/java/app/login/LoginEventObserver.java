/*
 * Drives the login screen from two kinds of events. Kind 0 renders a LoginFormState. Kinds 1 and 2
 * are registered by LoginResultObserver after a successful login; they react to the login event's
 * source string and close the flow.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.news.features.login.LoginActivity;

public final class LoginEventObserver implements Observer {

    public final int kind;
    public final LoginActivity activity;

    public LoginEventObserver(LoginActivity activity, int kind) {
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
                    // passwordError is shown on the username field, and confirmError on the
                    // password field.
                    Integer passwordError = state.passwordError;
                    if (passwordError != null) {
                        activity.usernameInput.setError(activity.getString(passwordError.intValue()));
                    }
                    Integer confirmError = state.confirmError;
                    if (confirmError != null) {
                        activity.passwordInput.setError(activity.getString(confirmError.intValue()));
                    }
                }
                return;
            }
            case 1: {
                String source = (String) o;
                activity.setResult(Activity.RESULT_OK);
                // Both closing kinds set RESULT_OK first, then compare the source
                // case-insensitively. The string rewarded, in any case, opens the check-email
                // dialog instead of finishing; null or any other string finishes the activity.
                if ("Rewarded".equalsIgnoreCase(source)) {
                    activity.showCheckEmailDialog();
                } else {
                    activity.finish();
                }
                return;
            }
            default: {
                String source = (String) o;
                activity.setResult(Activity.RESULT_OK);
                if ("Rewarded".equalsIgnoreCase(source)) {
                    activity.showCheckEmailDialog();
                } else {
                    activity.finish();
                }
                return;
            }
        }
    }
}
