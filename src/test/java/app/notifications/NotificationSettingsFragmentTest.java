/*
 * Checks that turning a notification term off and saving reaches StubServer and survives a new
 * HomeActivity. termRow finds a term's row by its label. settings opens the settings from the
 * notifications list's menu and waits for the terms to load. The test uses both twice: first to
 * switch Local off and save, then on a fresh home screen to read the saved state back.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

import account.DbTaskRunnable;
import app.core.AppComponents;
import app.data.UserRepository;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.until;

/** Notification settings from the list's settings item: the stand-in's terms, a switch, save, a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NotificationSettingsFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** The term row (the row's root) that shows the name. */
    private static View termRow(View view, String name) {
        // Depth-first search for the first TextView whose text equals the name. Its parent is
        // returned as the row, so ids such as notificationOn are found with findViewById on it;
        // the result is null if no label matches.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = termRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the list as HomeActivity keeps it, then its settings item, once it lists the stand-in's terms. */
    private static NotificationSettingsFragment settings(HomeActivity home) {
        // Feeds the settings item to the list's onOptionsItemSelected directly instead of tapping
        // a shown menu.
        testing.Screens.notifications(home).onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        settle();
        // Returns the first NotificationSettingsFragment the activity's fragment manager holds,
        // once the Local row has been drawn; null if none was added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationSettingsFragment) {
                until("the terms", () -> termRow(f.requireView(), "Local") != null);
                return (NotificationSettingsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void switchingATermOffAndSavingReachesTheStandInAndStaysAfterARestart() throws Exception {
        HomeActivity home = home();
        NotificationSettingsFragment settings = settings(home);
        assertNotNull(settings);
        View local = termRow(settings.requireView(), "Local");
        assertNotNull(local);
        assertNotNull(termRow(settings.requireView(), "Breaking News"));
        // Clicking Local's shown on-icon switches the term off; save is then triggered through the
        // toolbar menu's action_save.
        local.findViewById(R.id.notificationOn).performClick();
        ((Toolbar) settings.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);

        String device = AppComponents.getInstance(home).userRepository.getDeviceId();
        // Polls until the set of terms that StubServer has on for this device id is exactly 501
        // and 503.
        until("the terms at the stand-in", () -> new TreeSet<>(Arrays.asList(501L, 503L)).equals(StubServer.forApp().termsOn(device)));

        // A second HomeActivity starts from the saved state, so what it shows must come from the
        // save above.
        HomeActivity again = home();
        NotificationSettingsFragment reopened = settings(again);
        View row = termRow(reopened.requireView(), "Local");
        // Local now shows its off-icon and hides its on-icon, while Culture, left alone, still
        // shows on.
        assertEquals(View.VISIBLE, row.findViewById(R.id.notificationOff).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.notificationOn).getVisibility());
        assertTrue(termRow(reopened.requireView(), "Culture").findViewById(R.id.notificationOn).isShown());
    }
}
