/*
 * Starts the network call for one auth request, chosen by kind: 0 reset password, 1 change
 * password, 2 login, any other sign-up. It returns a holder wrapping the LiveData where that
 * call's answer will land. AuthViewModel applies this with Transformations.map, then FieldMapper
 * unwraps the holder for switchMap. The holder is returned at once, before the enqueued call
 * answers.
 */
package app.login;

import androidx.lifecycle.MutableLiveData;

import com.lorlevex.news.server.json.auth.LoginRequest;
import com.lorlevex.news.server.json.auth.SignUpRequest;

import app.data.AuthResponseCallback;
import app.data.LikeStateHolder;
import app.data.LiveDataHolder;
import app.data.LiveVideoCallback;
import app.data.PostRepository;
import app.data.ReadStateHolder;
import app.data.LoginStateHolder;

import kotlin.jvm.functions.Function1;

public final class RequestMapper implements Function1 {

    public final int kind;
    public final AuthViewModel viewModel;

    public RequestMapper(AuthViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: {
                ResetPasswordRequest input = (ResetPasswordRequest) o;
                PostRepository repository = viewModel.remoteRepository;
                String email = input.email;
                // Sends the email with a fixed reset-link prefix and host. LiveVideoCallback kind
                // 3 delivers into repository.resetPasswordResult, which every reset request shares
                // rather than getting its own.
                repository.authService.resetPassword(email, "https://www.news.example?reset_password=", "www.news.example")
                        .enqueue(new LiveVideoCallback(repository, 3));
                // FieldMapper kind 1 reads this LoginStateHolder.
                return new LoginStateHolder(repository.resetPasswordResult);
            }
            case 1: {
                ChangePasswordRequest input = (ChangePasswordRequest) o;
                PostRepository repository = viewModel.remoteRepository;
                String token = input.token;
                String newPassword = input.newPassword;
                // The new password is passed as both of the first two arguments. The outcome goes
                // to the shared repository.changePasswordResult.
                repository.authService.changePassword(newPassword, newPassword, token)
                        .enqueue(new LiveVideoCallback(repository, 4));
                return new LiveDataHolder(repository.changePasswordResult);
            }
            case 2: {
                Credentials credentials = (Credentials) o;
                PostRepository repository = viewModel.remoteRepository;
                // Login and sign-up get a fresh MutableLiveData per request. Once switchMap moves
                // to a newer request, a late reply to an earlier one lands in its own LiveData and
                // does not reach the current observers.
                MutableLiveData result = new MutableLiveData();
                LoginRequest request = new LoginRequest(credentials.username, credentials.password);
                repository.authService.login("www.news.example", request).enqueue(new AuthResponseCallback(result, 1));
                return new ReadStateHolder(result);
            }
            default: {
                SignUpInput input = (SignUpInput) o;
                PostRepository repository = viewModel.remoteRepository;
                MutableLiveData result = new MutableLiveData();
                SignUpRequest request = new SignUpRequest(input.email, input.name, input.password);
                repository.authService.signUp("www.news.example", request).enqueue(new AuthResponseCallback(result, 0));
                return new LikeStateHolder(result);
            }
        }
    }
}
