/*
 * Launches HomeActivity with the stub server's inEurope flag set either way and follows the
 * consent flow. The EU answer shows a mask over the pager and sets showMenuDialog. A tap on the
 * mask or a bottom tab then opens the dialog, and accepting uploads one consent, stores
 * pref_gdpr_agree, hides the mask and lets the chosen tab open. The server and the app's
 * preferences are shared by all tests, so each test sets inEurope itself and the preferences are
 * cleared before each one. Waits mix Screens.until polling with the local settle, which moves the
 * main looper's clock forward.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.StubServer;
import testing.Screens;

/** GDPR consent: the EU check at start, the dialog over the feed, accepting, and "no". */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentTest {
    /**
     * One server for the class; upload counts are measured from a count taken at the start of a
     * test, not from zero, since other tests may already have uploaded.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    /** Starts the app online: the system's sticky connectivity broadcast reaches HomeActivity. */
    private static ActivityController<HomeActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Sent before the activity exists; because it is sticky, it is delivered as soon as a
        // receiver registers for it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Starts from the package's launcher intent, as the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        settle();
        return controller;
    }

    /**
     * Twenty rounds of moving the main looper 600 ms ahead and then sleeping 100 ms of real time.
     * That gives about 12 s of looper time for delayed posts and about 2 s of wall time for
     * background threads to post their results back.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Cast so the tests can read and clear the same store the app writes to.
        return (SharedPreferences) AppPreferences.getInstance(context).sharedPreferences;
    }

    /** The app's preferences object outlives a test here: each test starts with none stored. */
    @org.junit.Before
    public void freshPreferences() {
        prefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void inEuropeTheMaskOpensTheDialogAcceptingUploadsTheIdAndARestartShowsItNoMore() {
        server.inEurope = true;
        int uploads = server.gdprConsents.size();
        ActivityController<HomeActivity> first = launch();
        HomeActivity home = first.get();
        View mask = home.findViewById(R.id.viewpager_mask);
        Screens.until("the EU answer's mask", () -> mask.getVisibility() == View.VISIBLE);
        assertTrue(home.showMenuDialog);

        // A tap on the mask opens the dialog; settle lets it appear before the latest dialog is
        // fetched.
        mask.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.gdpr_description));
        dialog.findViewById(R.id.accept_continue).performClick();
        // Uploads and stored flags are checked only after the dialog has closed.
        Screens.until("the consent's upload, answered", () -> !dialog.isShowing());

        assertEquals(uploads + 1, server.gdprConsents.size());
        assertTrue(prefs(home).getBoolean("pref_gdpr_agree", false));
        assertEquals(View.GONE, mask.getVisibility());

        // after a restart the stand-in still answers "yes", but the consent is remembered
        first.pause().stop().destroy();
        // The preferences are not cleared between the two launches, so the relaunch finds
        // pref_gdpr_agree set even though the server still answers EU. A tab change must then
        // neither show a dialog nor upload again.
        HomeActivity again = launch().get();
        assertFalse(again.showMenuDialog);
        assertEquals(View.GONE, again.findViewById(R.id.viewpager_mask).getVisibility());
        ((BottomNavigationView) again.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_save);
        settle();
        // Passes both when no dialog was ever made and when the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(uploads + 1, server.gdprConsents.size());
    }

    @Test
    public void inEuropeATabWaitsForTheConsent() {
        server.inEurope = true;
        HomeActivity home = launch().get();
        // Waits for the EU answer itself, not for the mask, before the tab is pressed.
        Screens.until("the EU answer", () -> home.showMenuDialog);
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_save);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tab's fragment is not added while the dialog is open; accepting lets it in.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(saved.SavedArticlesFragment.TAG));

        dialog.findViewById(R.id.accept_continue).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(saved.SavedArticlesFragment.TAG));
    }

    @Test
    public void outsideEuropeTheDialogNeverShows() {
        server.inEurope = false;
        HomeActivity home = launch().get();
        // The default of true keeps this wait going until the app has stored false for the non-EU
        // answer.
        Screens.until("the answer \"no\" stored", () -> !prefs(home).getBoolean("pref_show_gdpr_dialog", true));
        assertFalse(home.showMenuDialog);
        assertEquals(View.GONE, home.findViewById(R.id.viewpager_mask).getVisibility());
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_me);
        settle();
        // Null means no dialog was made at all, even after a switch to the Me tab.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
