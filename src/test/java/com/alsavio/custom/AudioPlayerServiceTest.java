/*
 * Checks that a video playing on the home screen carries on as audio after the activity is paused
 * and stopped. The test scrolls the feed, taps a video row by its title, and waits for the
 * PlayerViewModel's player to play. It then drives onPause and onStop through the instrumentation.
 * The recorded service start must name AudioPlayerService. The test then creates and starts that
 * service itself, and expects the player still playing and a notification under id 8 titled after
 * the video, the same one the service put in the foreground.
 */
package com.alsavio.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.PlayerViewModel;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** Background audio: leaving the screen while a video plays hands it to AudioPlayerService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void leavingTheScreenStartsTheAudioService() {
        HomeActivity home = Screens.home();
        RecyclerView list = home.findViewById(R.id.list);
        // Scrolling by one list height and settling brings the video row into the view tree, so
        // that tap can find it by its text.
        list.scrollBy(0, list.getHeight());
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        // The PlayerViewModel is reached through a ViewModelHolder over the activity, and its
        // player is the one the test watches.
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        Screens.until("the video playing", () -> vm.player.isPlaying());
        // Pause, then stop, in the order the platform uses. Only after both is a started service
        // expected.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AudioPlayerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start intent but does not run the service. The test therefore
        // builds the service from that intent and delivers one onStartCommand with flags 0 and
        // start id 1.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 8, and until waits in case it is posted after
        // startCommand returns.
        Screens.until("the media notification", () -> shadowOf(notifications).getNotification(8) != null);
        assertTrue(vm.player.isPlaying());
        Notification shown = shadowOf(notifications).getNotification(8);
        assertEquals("Interview: Building Robots in a Garage", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(shown, shadowOf(service).getLastForegroundNotification());
    }
}
