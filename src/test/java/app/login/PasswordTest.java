/*
 * Exercises password change and reset through their activities under Robolectric, and two answer
 * handlers directly. The static helpers settle, type, click, signUp and logIn are shared, and
 * GoogleSignInTest reuses settle. click always settles after the tap. signUp and logIn build their
 * own activities and wait for a dialog, a finish or a new toast, so tests put them in the order a
 * person would: sign up, log in, then change the password. The last two tests call
 * ChangePasswordResultObserver and AuthResponseCallback with hand-made answers instead of going
 * through a screen.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.ChangePasswordActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.ResetPasswordActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.server.json.auth.LoginResponse;
import com.lorlevex.news.server.json.auth.SessionResponse;
import com.lorlevex.news.server.json.auth.StatusResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppComponents;
import app.data.AuthResponseCallback;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubs.StubServer;
import testing.Screens;

/** Changing and resetting the password through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /**
     * Advances the main looper's clock by 100 ms twenty times, 2 s of looper time in all, and
     * sleeps 50 ms of real time between steps, about 1 s. Work finishing on other threads can then
     * post back and be run. The final idle runs anything already due.
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently cutting the wait short.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Settling after each click means the assertions that follow see what the click's handler
        // posted.
        activity.findViewById(id).performClick();
        settle();
    }

    /** Signs up on the sign-up screen (accepting its dialog), as a person does. */
    static void signUp(String email, String password) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        settle();
        // The name field gets a fixed value, and the same password goes in both fields so the
        // confirmation matches.
        type(signUp, R.id.user_name, "Pat");
        type(signUp, R.id.email, email);
        type(signUp, R.id.password, password);
        type(signUp, R.id.confirm_password, password);
        click(signUp, R.id.register);
        // The sign-up answers with an AlertDialog; waiting until it is showing makes sure its
        // positive button exists before it is clicked.
        Screens.until("the sign-up's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Logs in on the login screen, until its answer: the screen closes once the login is stored, or a toast says why not. */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        type(login, R.id.username, email);
        type(login, R.id.password, password);
        // The toast count is taken before the click, so a toast left from an earlier step cannot
        // end the wait below.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login);
        // The wait ends on whichever comes first, a finished screen or a new toast; callers tell
        // success from failure with isFinishing.
        Screens.until("the login's answer", () -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    @Test
    public void aShortWeakOrUnmatchedNewPasswordIsRefusedOnItsFieldAndAChangeRefusesTheOldPassword() throws Exception {
        signUp("pat@example.org", "Secret123");
        // Signs up and logs in first; the later checks rely on pat's old password working at this
        // point.
        assertTrue(logIn("pat@example.org", "Secret123").isFinishing());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        settle();
        // Three letters are refused for length, with the error on the new-password field and none
        // on the confirmation.
        type(change, R.id.new_password, "abc");
        type(change, R.id.confirm_new_password, "abc");
        click(change, R.id.submit);
        assertEquals(change.getString(R.string.invalid_password_length), String.valueOf(change.newPasswordInput.getError()));
        assertNull(change.confirmPasswordInput.getError());

        // Eight lowercase letters pass the length check but still get invalid_password on the
        // new-password field.
        type(change, R.id.new_password, "abcdefgh");
        type(change, R.id.confirm_new_password, "abcdefgh");
        click(change, R.id.submit);
        assertEquals(change.getString(R.string.invalid_password), String.valueOf(change.newPasswordInput.getError()));

        // A pair that differs only in its last digit puts the error on the confirmation field
        // instead.
        type(change, R.id.new_password, "NewSecret456");
        type(change, R.id.confirm_new_password, "NewSecret457");
        click(change, R.id.submit);
        assertEquals(change.getString(R.string.invalid_confirm_password), String.valueOf(change.confirmPasswordInput.getError()));

        type(change, R.id.confirm_new_password, "NewSecret456");
        click(change, R.id.submit);
        // Waits for the success toast before the request log is inspected.
        Screens.until("the change's answer", () -> change.getString(R.string.change_password_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The new password and the token go in the request's body, not in its URL, which servers log.
        String token = AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository.currentUser.author;
        for (String url : StubServer.forApp().accountRequestLog) {
            assertFalse(url, url.startsWith("/user/changepassword") && (url.contains("NewSecret456") || url.contains(token)));
        }

        // The old password must now fail: the screen stays open and the toast gives the
        // wrong-password reason.
        LoginActivity old = logIn("pat@example.org", "Secret123");
        assertTrue(!old.isFinishing());
        assertEquals(old.getString(R.string.login_failed_wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("pat@example.org", "NewSecret456").isFinishing());
        assertEquals("pat@example.org", AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository.currentUser.imageUrl);
    }

    @Test
    public void aResetNeedsAnEmailAndIsRecordedByTheServer() throws Exception {
        signUp("quinn@example.org", "Secret123");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        settle();
        click(reset, R.id.submit);
        // Submitting with the email field empty is refused on the field, and the server's reset
        // list stays empty.
        assertEquals(reset.getString(R.string.invalid_email), String.valueOf(reset.emailInput.getError()));
        assertTrue(StubServer.forApp().resetRequests.isEmpty());

        type(reset, R.id.email, "quinn@example.org");
        click(reset, R.id.submit);
        // The screen finishes once answered, and the first recorded reset request carries the
        // typed email.
        Screens.until("the reset's answer", reset::isFinishing);
        assertEquals("quinn@example.org", StubServer.forApp().resetRequests.get(0).get("email"));
        assertEquals(reset.getString(R.string.reset_password_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aChangeAnswerWithoutStatusShowsTheFailure() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        settle();
        // A StatusResponse built with no fields set is fed straight to the observer; the failure
        // toast must follow.
        new ChangePasswordResultObserver(change, 1).onChanged(new StatusResponse());
        assertEquals(change.getString(R.string.change_password_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorAnswerThatIsNotJsonEndsLoginAndSignUpAsFailed() {
        MutableLiveData<Object> login = new MutableLiveData<>();
        // Each callback gets a 502 whose body is HTML, not JSON, and a null Call. The second
        // argument picks the answer type, as the casts below show: 1 yields a LoginResponse and 0
        // a SessionResponse.
        new AuthResponseCallback(login, 1).onResponse(null, Response.error(502, ResponseBody.create("<html>Bad Gateway</html>", MediaType.get("text/html"))));
        MutableLiveData<Object> signUp = new MutableLiveData<>();
        new AuthResponseCallback(signUp, 0).onResponse(null, Response.error(502, ResponseBody.create("<html>Bad Gateway</html>", MediaType.get("text/html"))));
        // Settles so that any value delivered through the main looper is in place before it is
        // read.
        settle();
        // Both answers must carry the status failed rather than stay unset.
        assertEquals("failed", ((LoginResponse) login.getValue()).status);
        assertEquals("failed", ((SessionResponse) signUp.getValue()).status);
    }
}
