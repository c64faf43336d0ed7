package app.login;

import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.news.features.login.SignUpActivity;

/**
 * Shows the sign-up form state (kind 0, the only one): the spinner while loading, and each field's
 * hint as that field's error. A null hint leaves the field as it is.
 */
public final class SignUpFormObserver implements Observer {

    public final int kind;
    public final SignUpActivity activity;

    public SignUpFormObserver(SignUpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        SignUpFormState state = (SignUpFormState) o;
        if (state == null) {
            return;
        }
        if (state.loading) {
            activity.loadingIndicator.setVisibility(View.VISIBLE);
        }
        if (state.nameError != null) {
            activity.userNameInput.setError(activity.getString(state.nameError));
        }
        if (state.emailError != null) {
            activity.emailInput.setError(activity.getString(state.emailError));
        }
        if (state.passwordError != null) {
            activity.passwordInput.setError(activity.getString(state.passwordError));
        }
        if (state.confirmError != null) {
            activity.confirmPasswordInput.setError(activity.getString(state.confirmError));
        }
    }
}
