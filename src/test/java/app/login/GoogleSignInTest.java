/*
 * Drives the login screen's Google button from start to finish under Robolectric. signInWithGoogle
 * builds LoginActivity, clicks the button and checks the request code of the activity started for
 * a result. It then runs GoogleSignInStandIn.Chooser with that same intent and hands the chooser's
 * result back to the login screen. The two tests check the outcome of a typed account and of a
 * back press, using the app's UserRepository and StubServer's users map.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.AppComponents;
import app.data.UserRepository;
import stubs.StubServer;

/** The login screen's Google button: Google's sign-in (its stand-in) and the server's user/login/google. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so StubServer.forApp() has been called before a
        // screen is built.
        StubServer.forApp();
    }

    private static View showing(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly; it
        // returns null when nothing in the subtree matches.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the Google button and answers Google's sign-in screen (typed email, or back when null). */
    private static LoginActivity signInWithGoogle(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the new screen's pending main-looper work and background calls run before the
        // button is looked up.
        PasswordTest.settle();
        showing(login.findViewById(R.id.google_sign_in_button), "Sign in with Google").performClick();
        // The click must start an activity for a result; the test takes that intent and its
        // request code, which has to be 1000, from the shadow instead of letting anything launch.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1000, asked.requestCode);
        // The chooser is built from the very intent the login screen sent, so it sees whatever the
        // request carried.
        Activity google = Robolectric.buildActivity(stubs.GoogleSignInStandIn.Chooser.class, asked.intent).setup().get();
        if (email != null) {
            ((EditText) google.findViewById(android.R.id.input)).setText(email);
            google.findViewById(android.R.id.button1).performClick();
        } else {
            // A null email takes this path, acting as a user who cancels the chooser.
            google.onBackPressed();
        }
        // Either path must finish the chooser, so that it has a final result to deliver.
        assertTrue(google.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the
        // chooser's result code and data are delivered to the login screen here, keyed by the
        // original intent.
        shadowOf(login).receiveResult(asked.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        PasswordTest.settle();
        return login;
    }

    @Test
    public void googleSignInLogsTheGoogleAccountIn() throws Exception {
        LoginActivity login = signInWithGoogle("gina@gmail.example");
        // Waits for the login screen to finish before reading the stored user.
        testing.Screens.until("the login", login::isFinishing);
        UserRepository users = AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository;
        assertEquals("gina@gmail.example", users.currentUser.imageUrl);
        // The server is checked too: the Google account must now be a key in its users map.
        assertTrue(StubServer.forApp().users.containsKey("gina@gmail.example"));
    }

    @Test
    public void aCancelledGoogleSignInLeavesTheLoginScreenOpen() throws Exception {
        LoginActivity login = signInWithGoogle(null);
        assertFalse(login.isFinishing());
        assertNull(StubServer.forApp().users.get("gina@gmail.example"));
    }
}
