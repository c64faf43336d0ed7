/*
 * Holds the authentication screens' input validation and four request pipelines: reset password,
 * change password, login and sign-up. Each pipeline is a MutableLiveData of requests that
 * RequestMapper turns into a started network call plus a holder. FieldMapper then unwraps that
 * holder so each public result LiveData switches to the newest call's output. The remote
 * repository sends the calls, while the local store receives the signed-in user through cacheUser.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.server.json.auth.LoginResponse;

import app.data.PostRepository;
import app.data.UserRepository;

import account.DbTaskRunnable;

import java.util.Date;
import java.util.regex.Pattern;

public final class AuthViewModel extends ViewModel {

    public final UserRepository localStore;
    public final PostRepository remoteRepository;
    /**
     * Names allow 1 to 50 characters drawn from ASCII letters, digits, spaces, plus and
     * underscore.
     */
    public final Pattern namePattern = Pattern.compile("[A-Za-z0-9 +_]{1,50}");
    /**
     * Emails need a non-empty local part, an at sign, a domain, and a final dot followed by two to
     * four letters.
     */
    public final Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]{1,}+@[A-Za-z0-9." +
            "-]+\\.[A-Za-z]{2,4}");
    /**
     * Passwords need at least 8 characters and one of three mixes: digit, lowercase and uppercase;
     * digit, letter and punctuation; or lowercase, uppercase and punctuation. The lookahead only
     * demands at least 8 characters, so the 32 limit comes from the length check in
     * validatePassword.
     */
    public final Pattern passwordPattern = Pattern.compile("(?=.{8,32})((?=.*\\d)(?=.*[a-z])(?" +
            "=.*[A-Z])|(?=.*\\d)(?=.*[a-zA-Z])(?=.*[\\p{Punct}])|(?=.*[a-z])(?=.*[A-Z])(?=.*[\\p{Punct}])).*");
    public final MutableLiveData nameInput = new MutableLiveData();
    public final MutableLiveData loginRequests = new MutableLiveData();
    public final MutableLiveData pendingResult = new MutableLiveData();
    public final MutableLiveData signUpRequests = new MutableLiveData();
    public final MutableLiveData resetInput = new MutableLiveData();
    public final MutableLiveData resetRequests = new MutableLiveData();
    public final MutableLiveData changeInput = new MutableLiveData();
    public final MutableLiveData changeRequests = new MutableLiveData();
    public final LiveData resetResult;
    public final LiveData changeResult;
    /**
     * Not final, because LoginResultObserver's default kind replaces loginResult with a fresh
     * MutableLiveData after each login reply it handles.
     */
    public LiveData loginResult;
    public LiveData signUpResult;

    public AuthViewModel(PostRepository remoteRepository, UserRepository tokenHolder) {
        this.remoteRepository = remoteRepository;
        this.localStore = tokenHolder;

        // Kind pairs must match. RequestMapper kinds 0, 1, 2 and 3 return a LoginStateHolder,
        // LiveDataHolder, ReadStateHolder and LikeStateHolder, which FieldMapper kinds 1, 2, 3 and
        // 4 read. A mismatch throws ClassCastException when a request arrives.
        LiveData resetOutput =
                Transformations.map(resetRequests, new RequestMapper(this, 0)::invoke);
        LiveData changeOutput =
                Transformations.map(changeRequests, new RequestMapper(this, 1)::invoke);
        resetResult = Transformations.switchMap(resetOutput, v -> (LiveData) new FieldMapper(1).invoke(v));
        changeResult = Transformations.switchMap(changeOutput, v -> (LiveData) new FieldMapper(2).invoke(v));
        loginResult = Transformations.switchMap(Transformations.map(loginRequests, new RequestMapper(this, 2)::invoke), v -> (LiveData) new FieldMapper(3).invoke(v));
        signUpResult = Transformations.switchMap(Transformations.map(signUpRequests, new RequestMapper(this, 3)::invoke), v -> (LiveData) new FieldMapper(4).invoke(v));
    }

    /**
     * Returns the error message resource for the password, or null if it is accepted.
     */
    public final Integer validatePassword(String password) {
        // Null gives the generic error, and a length outside 8 to 32 gives the length error. A
        // password failing the pattern gives the generic error; any other returns null.
        if (password == null) {
            return R.string.invalid_password;
        } else if (password.length() < 8 || password.length() > 32) {
            return R.string.invalid_password_length;
        }
        // For example, abcdefg1 has a digit and lowercase but neither uppercase nor punctuation,
        // so it gets the generic error, while Abcdefg1 passes.
        if (!passwordPattern.matcher(password).matches()) {
            return R.string.invalid_password;
        }
        return null;
    }

    /**
     * Copies the login reply's user data into a MediaEntity, stamped with the current time in
     * milliseconds. It then queues DbTaskRunnable kind 1 on the local store's executor, so the
     * store write runs there rather than inside this call. A null loginResponse.data throws on the
     * first field read.
     */
    public final void cacheUser(LoginResponse loginResponse) {
        UserRepository localStore = this.localStore;
        MediaEntity entity = new MediaEntity();
        LoginResponse.LoginData user = loginResponse.data;
        entity.category = user.userId;
        entity.title = user.firstName;
        entity.subtitle = user.lastName;
        entity.imageUrl = user.email;
        entity.author = user.token;
        // The account row is keyed by username (DbTaskRunnable kind 1); a signed-in user's is the email.
        entity.url = user.email;
        entity.description = user.sessionId;
        entity.extra = "";
        entity.avatar = user.avatar;
        entity.updatedAt = new Date().getTime();
        entity.role = user.role;
        DbTaskRunnable task = new DbTaskRunnable(1, localStore, entity);
        localStore.executor.execute(task);
    }
}
