/*
 * Handles the reply to a login request on the login screen. For a reply with status ok, it caches
 * the user through the view model, saves the session in the repository, then observes the
 * repository's login event with a LoginEventObserver, which finishes or continues the flow.
 * Failures and null replies become toasts. The default kind differs from kind 0 in three ways: it
 * also hides the loading indicator, translates two known server errors, and resets the view
 * model's loginResult afterwards.
 */
package app.login;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.server.json.auth.LoginResponse;

import app.data.UserRepository;

import ui.ToastUtils;

public final class LoginResultObserver implements Observer {

    public final int kind;
    public final LoginActivity activity;
    public final UserRepository repository;

    public LoginResultObserver(LoginActivity activity, UserRepository repository, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.repository = repository;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                LoginResponse response = (LoginResponse) o;
                if (response != null) {
                    if ("ok".equals(response.status)) {
                        activity.viewModel.cacheUser(response);
                        LoginResponse.LoginData user = response.data;
                        repository.saveSession(activity, user.userId, user.token);
                        // The observer is bound to the activity's lifecycle; kind 0 here hands off
                        // to LoginEventObserver kind 1, and the default branch below to kind 2.
                        LoginEventObserver observer = new LoginEventObserver(activity, 1);
                        repository.loginEvent.observe(activity, observer);
                    } else {
                        String message = response.error;
                        if (message != null && message.length() > 0) {
                            ToastUtils.showToast(activity, response.error);
                        } else {
                            ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
                }
                return;
            }
            default: {
                LoginResponse response = (LoginResponse) o;
                // Hidden first, so every reply, null included, stops the spinner.
                activity.loadingIndicator.setVisibility(View.GONE);
                if (response != null) {
                    if ("ok".equals(response.status)) {
                        activity.viewModel.cacheUser(response);
                        LoginResponse.LoginData user = response.data;
                        repository.saveSession(activity, user.userId, user.token);
                        LoginEventObserver observer = new LoginEventObserver(activity, 2);
                        repository.loginEvent.observe(activity, observer);
                    } else {
                        String message = response.error;
                        if (message != null && message.length() > 0) {
                            String text = response.error;
                            // Map known server errors to localized messages
                            if (text.startsWith("failed to authenticate user")
                                    && text.endsWith("user did not create password")) {
                                text = activity.getString(R.string.login_failed_empty_password);
                            } else if (text.startsWith("failed to authenticate user")
                                    && text.contains("cannot get user")) {
                                text = activity.getString(R.string.login_failed_wrong_password);
                            }
                            ToastUtils.showToast(activity, text);
                        } else {
                            ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.login_failed));
                }
                AuthViewModel viewModel = activity.viewModel;
                new MutableLiveData();
                // Replacing the field does not detach observers already attached to the previous
                // LiveData. Only code that reads loginResult after this point sees the empty
                // replacement.
                viewModel.loginResult = new MutableLiveData();
                return;
            }
        }

    }
}
