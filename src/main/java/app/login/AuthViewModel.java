package app.login;

import androidx.lifecycle.k1_2;
import androidx.lifecycle.l1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.server.json.auth.LoginResponse;

import app.data.PostRepository;
import app.data.UserRepository;

import account.DbTaskRunnable;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * Holds auth inputs and request streams. Each request stream passes through RequestMapper, then
 * FieldMapper, to become a result.
 */
public final class AuthViewModel extends l1_2 {

    public final UserRepository localStore;
    public final PostRepository remoteRepository;
    /**
     * Names are 1 to 50 ASCII letters, digits, spaces, '+' or '_'.
     */
    public final Pattern namePattern = Pattern.compile("[A-Za-z0-9 +_]{1,50}");
    public final Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]{1,}+@[A-Za-z0-9." +
            "-]+\\.[A-Za-z]{2,4}");
    /**
     * Needs digit, lower and upper; or digit, letter and punctuation; or lower, upper and
     * punctuation. "Abcdefg1" matches, while "abcdefgh" does not.
     */
    public final Pattern passwordPattern = Pattern.compile("(?=.{8,32})((?=.*\\d)(?=.*[a-z])(?" +
            "=.*[A-Z])|(?=.*\\d)(?=.*[a-zA-Z])(?=.*[\\p{Punct}])|(?=.*[a-z])(?=.*[A-Z])(?=.*[\\p{Punct}])).*");
    public final o0_2 nameInput = new o0_2();
    public final o0_2 loginRequests = new o0_2();
    public final o0_2 pendingResult = new o0_2();
    public final o0_2 signUpRequests = new o0_2();
    public final o0_2 resetInput = new o0_2();
    public final o0_2 resetRequests = new o0_2();
    public final o0_2 changeInput = new o0_2();
    public final o0_2 changeRequests = new o0_2();
    public final n0_2 resetResult;
    public final n0_2 changeResult;
    public o0_2 loginResult;
    public o0_2 signUpResult;

    public AuthViewModel(PostRepository remoteRepository, UserRepository tokenHolder) {
        this.remoteRepository = remoteRepository;
        this.localStore = tokenHolder;

        // Reset and change results are exposed through FieldMapper kinds 1 and 2.
        n0_2 resetOutput =
                k1_2.b(resetRequests, new RequestMapper(this, 0));
        n0_2 changeOutput =
                k1_2.b(changeRequests, new RequestMapper(this, 1));
        resetResult = k1_2.c(resetOutput, new FieldMapper(1));
        changeResult = k1_2.c(changeOutput, new FieldMapper(2));
        // loginResult and signUpResult are not final and can be replaced, so observers must read
        // the field again.
        loginResult = k1_2.c(k1_2.b(loginRequests, new RequestMapper(this, 2)), new FieldMapper(3));
        signUpResult = k1_2.c(k1_2.b(signUpRequests, new RequestMapper(this, 3)), new FieldMapper(4));
    }

    /**
     * Returns the error message resource for the password, or null if it is accepted.
     */
    public final Integer validatePassword(String password) {
        // Null gives the generic error, and a length outside 8 to 32 gives the length error. Any
        // other password returns null.
        if (password == null) {
            return R.string.invalid_password;
        } else if (password.length() < 8 || password.length() > 32) {
            return R.string.invalid_password_length;
        }
        passwordPattern.matcher(password).matches();
        return null;
    }

    /**
     * Builds a stored copy of the logged-in user, with updatedAt in epoch milliseconds.
     */
    public final void cacheUser(LoginResponse loginResponse) {
        UserRepository localStore = this.localStore;
        MediaEntity entity = new MediaEntity();
        LoginResponse.User user = loginResponse.user;
        entity.userId = user.id;
        entity.firstName = user.firstName;
        entity.lastName = user.lastName;
        entity.email = user.email;
        entity.token = user.token;
        // extra is always stored as an empty string.
        entity.extra = "";
        entity.avatar = user.avatar;
        entity.updatedAt = new Date().getTime();
        entity.role = user.role;
        DbTaskRunnable task = new DbTaskRunnable(1, localStore, entity);
        // The write runs on localStore's executor, so it can finish after this method returns.
        localStore.executor.execute(task);
    }
}
