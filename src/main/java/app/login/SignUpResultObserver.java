package app.login;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.server.json.auth.LoginResponse;
import com.lorlevex.news.server.json.auth.SessionResponse;

import app.data.UserRepository;

import ui.ToastUtils;

/**
 * Handles sign-up results. Kind 0 receives the form sign-up's SessionResponse: on "ok" the user is
 * asked to confirm the email address. Any other kind receives the Google sign-in LoginResponse: on
 * "ok" the user is stored and the screen closes. Failures show the server error, or the generic
 * failure text when there is none.
 */
public final class SignUpResultObserver implements Observer {

    public final int kind;
    public final SignUpActivity activity;
    public final UserRepository repository;

    public SignUpResultObserver(SignUpActivity activity, UserRepository repository, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.repository = repository;
    }

    @Override
    public final void onChanged(Object o) {
        activity.loadingIndicator.setVisibility(View.GONE);
        String error;
        switch (kind) {
            case 0: {
                SessionResponse response = (SessionResponse) o;
                if (response != null && "ok".equals(response.status)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.showCheckEmailDialog();
                    return;
                }
                error = response != null ? response.error : null;
                break;
            }
            default: {
                LoginResponse response = (LoginResponse) o;
                if (response != null && "ok".equals(response.status)) {
                    activity.viewModel.cacheUser(response);
                    LoginResponse.LoginData user = response.data;
                    repository.saveSession(activity, user.userId, user.token);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                error = response != null ? response.error : null;
                break;
            }
        }
        if (error != null && error.length() > 0) {
            ToastUtils.showToast(activity, error);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.signup_failed));
        }
    }
}
