/*
 * Checks analytics from the launched home screen: tab switches must record Adjust events with
 * fixed tokens in order, and tapping a feed row's comment button must make the app send two named
 * events to StubServer. Both tests launch HomeActivity through the package's launch intent and let
 * queued work run with settle. The server is created once per class and its trackedEvents list
 * keeps growing across tests, so the second test only reads entries added after it started.
 */
package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import testing.Screens;

/** The bottom-tab events (Adjust) and the feed's EventTracker events at the tracking API. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Kept so tests can read the events the server has received.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    private static HomeActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        settle();
        return home;
    }

    private static void settle() {
        // Twenty rounds of advancing the main looper's clock by 600 ms, with a 100 ms real sleep
        // between, give background threads time to post results and delayed main-thread tasks time
        // to come due.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void switchingTabsTracksEachTabsEvent() {
        // Adjust.tracked is cleared first so events from launch or from earlier tests don't enter
        // the compared list.
        Adjust.tracked.clear();
        BottomNavigationView nav = launch().findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_save);
        nav.setSelectedItemId(R.id.navigation_schedule);
        nav.setSelectedItemId(R.id.navigation_home);
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent e : Adjust.tracked) tokens.add(e.eventToken);
        // Starting on the home tab, the three switches must produce exactly these three tokens in
        // this order; a duplicate or extra event fails the equality.
        assertEquals(List.of("Bottom_Saved", "Bottom_Schedule", "Bottom_News"), tokens);
    }

    @Test
    public void aFeedRowsCommentButtonSendsItsEventsToTheTrackingApi() {
        HomeActivity home = launch();
        // Events recorded before this point, such as those sent during launch, are skipped by
        // reading the sublist from this index.
        int before = server.trackedEvents.size();
        Screens.until("a feed row", () -> home.findViewById(R.id.news_comment_layout) != null);
        home.findViewById(R.id.news_comment_layout).performClick();
        Screens.until("the comment events at the tracking API", () -> {
            String sent = server.trackedEvents.subList(before, server.trackedEvents.size()).toString();
            // The new entries are joined into one string, so each event name only has to appear
            // somewhere in it, whatever form the entries take.
            return sent.contains("comment_click_feed") && sent.contains("comment_click_total");
        });
    }
}
