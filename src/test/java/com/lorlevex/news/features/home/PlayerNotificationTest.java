/*
 * Follows audio from an article to the player service's notification and back. The test opens an
 * article from the feed, moves HomeActivity to the background, starts AudioPlayerService by hand
 * from the intent the app asked to start, then fires the notification's content intent. It checks
 * that the manifest resolves that intent to a singleTask HomeActivity and replays the redelivery
 * to the existing instance by hand. Finally, back must close the article, and the live alert must
 * still request the live playlist from StubServer.
 */
package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alsavio.custom.AudioPlayerService;
import com.lorlevex.epochtv.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.ArticleDetailFragment;
import stubs.StubServer;
import testing.Screens;

/** The player's notification brings back the running HomeActivity (its launch mode), not a second one. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNotificationTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    @Test
    public void notificationReturnsToTheRunningHome() throws Exception {
        HomeActivity home = Screens.home();
        RecyclerView list = home.findViewById(R.id.list);
        // Scrolling by one list height brings the interview's row into view before it is tapped.
        list.scrollBy(0, list.getHeight());
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and stop are called directly so the activity is in the background, as when the
        // user leaves the app while audio plays.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(home);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services but does not run them, so the service is built from
        // the recorded intent and given a start command with id 1.
        Robolectric.buildService(AudioPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Screens.settle(5);
        // Notification id 8 is the one the service is expected to post.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();

        // Android hands the intent to the HomeActivity of the task when the manifest's launch mode says so.
        ActivityInfo target = app.getPackageManager().getActivityInfo(tapped.getComponent(), 0);
        assertEquals(HomeActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        // The intent is not routed to the running activity automatically here, so onNewIntent and
        // the restart, start and resume calls are made on the same instance.
        instrumentation.callActivityOnNewIntent(home, tapped);
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        Screens.settle();

        home.onBackPressed();
        Screens.settle();
        assertNull(Screens.shown(home, ArticleDetailFragment.class));
        // Requests already logged are skipped so that only the tap's own request is looked for.
        int before = server.mediaRequests.size();
        home.findViewById(R.id.live_alert_container).performClick();
        Screens.until("the live stream's request", () -> server.mediaRequests.subList(before, server.mediaRequests.size())
                .contains("/video/live/playlist.m3u8"));
    }
}
