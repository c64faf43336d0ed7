/*
 * Checks HomeActivity's timed prompts against store shadows. An update check runs only once more
 * than a day has passed since the stored last-open time, and a review shows only after ninety days
 * since the stored review time. Each test writes those times into AppPreferences, sets the
 * stub.update property for the update cases, launches the home screen, then reads the shadow
 * factories' static fields. Because those fields are static, they are reset before each test and
 * the property is cleared after each.
 */
package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.play.core.install.model.InstallStatus;
import com.lorlevex.news.AppPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.ShadowAppUpdateManagerFactory;
import stubs.ShadowReviewManagerFactory;
import stubs.StubServer;

/** HomeActivity's daily update check, the restart that completes an update, and the 90-day review. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateReviewTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** The store stand-ins live as long as the JVM: each test starts with a fresh one. */
    @org.junit.Before
    public void freshStore() {
        ShadowAppUpdateManagerFactory.store = null;
        ShadowReviewManagerFactory.shown = 0;
    }

    @After
    public void noUpdate() {
        System.clearProperty("stub.update");
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<HomeActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        // Ten 600 ms advances of the main looper's clock, six seconds of looper time, let delayed
        // launch tasks such as the update and review checks run.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * if none does; visibility is not checked.
     */
    private static TextView showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDayAfterTheLastCheckTheUpdateFlowStartsAndItsRestartCompletesTheUpdate() {
        System.setProperty("stub.update", "available");
        long now = System.currentTimeMillis();
        // The last check is one day and one minute ago, just past the one-day limit; the review
        // time is set to now so the review can't also fire in this test.
        prefs().setLastOpenTime(now - DAY - 60_000L);
        prefs().saveReviewTime(now);
        ActivityController<HomeActivity> first = launch();
        ShadowAppUpdateManagerFactory.Store store = ShadowAppUpdateManagerFactory.store;
        // the store's dialog was shown and the update downloaded
        assertEquals(InstallStatus.DOWNLOADED, (int) store.getAppUpdateInfo().getResult().installStatus());
        // Running the check moves the stored last-open time to now or later.
        assertTrue(prefs().getLastOpenTime() >= now);

        // back in the app: the code's prompt, whose Restart completes the update
        first.pause().resume();
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = first.get().getWindow().getDecorView();
        assertTrue(showing(root, "An update has just been downloaded.") != null);
        showing(root, "Restart").performClick();
        assertTrue(store.installed);
    }

    @Test
    public void withinADayOfTheLastCheckNoUpdateFlowStarts() {
        System.setProperty("stub.update", "available");
        // The last check is 23 hours ago (one day minus one hour), so the launch must leave the
        // store untouched and the stored time exactly as written.
        long lastCheck = System.currentTimeMillis() - DAY + 3_600_000L;
        prefs().setLastOpenTime(lastCheck);
        launch();
        assertFalse(ShadowAppUpdateManagerFactory.store.isConfirmationDialogVisible());
        assertEquals(InstallStatus.UNKNOWN, (int) ShadowAppUpdateManagerFactory.store.getAppUpdateInfo().getResult().installStatus());
        assertEquals(lastCheck, prefs().getLastOpenTime());
    }

    @Test
    public void theReviewShowsOnceNinetyDaysHavePassedAndTheTimeIsStored() {
        long now = System.currentTimeMillis();
        // 91 days ago is past the 90-day limit, so exactly one review shows and the stored time
        // moves to now or later.
        prefs().saveReviewTime(now - 91 * DAY);
        launch();
        assertEquals(1, ShadowReviewManagerFactory.shown);
        assertTrue(prefs().getLastReviewTime() >= now);
    }

    @Test
    public void beforeNinetyDaysNoReviewShows() {
        // 89 days ago is inside the limit, so no review shows and the stored time stays exactly as
        // written.
        long earlier = System.currentTimeMillis() - 89 * DAY;
        prefs().saveReviewTime(earlier);
        launch();
        assertEquals(0, ShadowReviewManagerFactory.shown);
        assertEquals(earlier, prefs().getLastReviewTime());
    }
}
