/*
 * Exercises app start-up end to end: the Application instance, the launcher-started HomeActivity,
 * the welcome page shown to a guest, the bottom tabs, and the news feed read from StubServer. It
 * also checks that a refresh picks up a changed post title. Tests launch through the package's
 * launch intent so the manifest's launcher entry is what gets tested, then call settle. Screen
 * contents are read by walking the view tree with texts, and the shown tab is found among the
 * fragments in the main container.
 */
package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.MainApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import account.AccountManagementFragment;
import app.ui.TopNewsFragment;
import app.ui.WelcomeFragment;
import saved.SavedArticlesFragment;
import stubs.StubServer;
import testing.Screens;

/** The program's start: the Application, the home screen, its tabs and the news feed from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The server is started before any activity so the app's requests at launch reach it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    private static HomeActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller is kept and settle runs before get, so the returned activity has already
        // received what its background loads posted.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        settle();
        return controller.get();
    }

    /** Lets the app's background work finish and its results reach the main thread. */
    private static void settle() {
        // Thirty idle-and-sleep rounds, about three seconds of real time, are followed by one last
        // idle so that a result posted during the final sleep still runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects depth first the text of every visible TextView with at least one character into
     * out, and returns that same list. A view that isn't VISIBLE is skipped along with all its
     * children, so hidden screens add nothing, and an empty TextView adds nothing either.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void theApplicationStartsAndTheLauncherIsTheHomeScreenWithTheWelcomePageForAGuest() {
        // MainApplication.instance must be the application Robolectric created, which shows the
        // Application's own start-up ran.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.instance);
        HomeActivity home = launch();

        // The welcome page is recognised by a visible "Log in" text, and it must then be the
        // fragment in the fullscreen container.
        Screens.until("the welcome page", () -> texts(home.getWindow().getDecorView(), new ArrayList<>()).contains("Log in"));
        Fragment fullscreen = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_fullscreen);
        assertTrue(fullscreen instanceof WelcomeFragment);
    }

    /**
     * Returns the last non-hidden fragment in fragment_container, or null if there is none; hidden
     * fragments can stay registered, so visibility rather than presence tells which tab is on
     * screen.
     */
    private static Fragment shownTab(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) shown = f;
        }
        return shown;
    }

    @Test
    public void eachBottomNavigationItemOpensItsTab() {
        HomeActivity home = launch();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        // Home is the tab shown at launch, and each later switch is followed by settle so the
        // fragment transaction has run before the check.
        assertTrue(shownTab(home) instanceof TopNewsFragment);

        nav.setSelectedItemId(R.id.navigation_save);
        settle();
        assertTrue(shownTab(home) instanceof SavedArticlesFragment);
        nav.setSelectedItemId(R.id.navigation_schedule);
        settle();
        assertTrue(shownTab(home) instanceof com.lorlevex.news.features.schedule.ScheduleFragment);
        nav.setSelectedItemId(R.id.navigation_me);
        settle();
        assertTrue(shownTab(home) instanceof AccountManagementFragment);
        nav.setSelectedItemId(R.id.navigation_home);
        settle();
        assertTrue(shownTab(home) instanceof TopNewsFragment);
    }

    @Test
    public void theNewsTabShowsTheStandInsSectionsAndPostsAndPullToRefreshShowsAChange() throws Exception {
        HomeActivity home = launch();
        // the comment count the stand-in keeps for the second post, fetched after the posts are stored
        Screens.until("the feed with its comment counts", () -> texts(home.findViewById(R.id.fragment_container), new ArrayList<>())
                .containsAll(List.of("Top Stories", "City Council Approves New Riverside Park", "12")));

        // The title of post 310001 is changed on the server before the refresh, so the list must
        // afterwards show the new title and no longer the old one.
        StubServer.forApp().setPostTitle(310001, "Riverside Park Opens Early");
        // what the pull-to-refresh gesture calls
        ((TopNewsFragment) shownTab(home)).refreshListener.onRefresh();
        Screens.until("the changed title", () -> texts(home.findViewById(R.id.fragment_container), new ArrayList<>())
                .contains("Riverside Park Opens Early"));
        assertTrue(!texts(home.findViewById(R.id.fragment_container), new ArrayList<>()).contains("City Council Approves New Riverside Park"));
    }
}
