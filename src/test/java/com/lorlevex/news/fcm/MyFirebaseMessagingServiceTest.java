/*
 * Feeds data messages into Robolectric-built MyFirebaseMessagingService instances and checks what
 * follows. A post is stored through the repository's postDao and mediaDao, and its notification's
 * content intent opens HomeActivity on the article. Messages outside eight to twenty-two are
 * stored but shown only when marked important, and an image address yields a notification with a
 * large icon. A new token must reach the server's devices map. clockAt sets the default zone and
 * the system clock, so restoreZone puts the saved zone back after each test. Database reads go
 * through db, off the main thread.
 */
package com.lorlevex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import app.article.ArticleDetailFragment;
import app.core.AppComponents;
import app.data.PostRepository;
import stubs.StubServer;
import testing.Screens;

/** Push messages as the platform hands them to the app's messaging service, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before any clockAt call, so that restoreZone can
     * put back the original default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the clock the service reads (the device's wall clock) to that hour of a day in UTC. */
    private static void clockAt(int hour, int minute) {
        // With the default zone at UTC, the local hour equals the UTC hour given. In another zone,
        // 23:15 UTC could fall inside the allowed hours.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Only the hour and minute vary between calls; the day stays fixed.
        SystemClock.setCurrentTimeMillis(ZonedDateTime.of(2026, 3, 2, hour, minute, 0, 0, ZoneId.of("UTC")).toInstant().toEpochMilli());
    }

    private static void push(String... pairs) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("test@fcm.googleapis.com").setMessageId("m1");
        // pairs alternate key and value and must hold an even number of strings. With an odd
        // count, pairs[i + 1] is out of range on the last key and throws.
        for (int i = 0; i < pairs.length; i += 2) message.addData(pairs[i], pairs[i + 1]);
        // Each push builds and creates a new service instance before handing it the message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message.build());
        settle();
    }

    private static void settle() {
        // Twenty rounds each advance the main looper's clock by 100 ms and then sleep 50 ms of
        // real time. That is about two seconds of looper time and one of wall time, in which
        // background threads can post results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads the database off the main thread, as the app does. */
    private <T> T db(java.util.concurrent.Callable<T> read) throws Exception {
        // Each call makes a new single-thread executor and blocks on get. An exception thrown by
        // read comes back wrapped in ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
    }

    private List<Notification> posted() {
        // The list is read again from the shadowed NotificationManager on every call.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aNewPostIsStoredAndItsNotificationOpensHomeOnTheArticle() throws Exception {
        // 10:30 lies inside eight to twenty-two, so a post that is not important is still
        // notified.
        clockAt(10, 30);
        push("postId", "320001", "title", "Bridge Reopens After Repairs", "publishDate", "1772445000",
                "author", "Mara Ellison", "important", "0");
        PostRepository repository = AppComponents.getInstance(app).apiRepository;
        // The wait needs both the postDao row and the mediaDao row, because the message is stored
        // in both.
        Screens.until("the stored post", () -> db(() -> repository.postDao.getPostById(320001L)) != null
                && db(() -> repository.mediaDao.findById(320001L)) != null);
        assertEquals("Bridge Reopens After Repairs", db(() -> repository.postDao.getPostById(320001L).title));
        assertEquals("Bridge Reopens After Repairs", db(() -> repository.mediaDao.findById(320001L).title));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Bridge Reopens After Repairs", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Sending the content intent and idling the main looper records the started activity on
        // the application shadow. HomeActivity is then built from that intent and must show
        // ArticleDetailFragment with extra_article_id 320001.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        Screens.until("the article", () -> Screens.shown(home, ArticleDetailFragment.class) != null);
        assertEquals(320001L, Screens.shown(home, ArticleDetailFragment.class).requireArguments().getLong("extra_article_id"));
    }

    @Test
    public void outsideEightToTwentyTwoOnlyAnImportantMessageIsShown() throws Exception {
        // 23:15 and then 7:59 both fall outside the hours, 7:59 being one minute before eight.
        // Both messages with important 0 are stored, as the mediaDao waits show, yet nothing is
        // posted.
        clockAt(23, 15);
        push("postId", "320002", "title", "Late Vote Count", "important", "0");
        Screens.until("the stored message", () -> db(() -> AppComponents.getInstance(app).apiRepository.mediaDao.findById(320002L)) != null);
        assertTrue(posted().isEmpty());

        clockAt(7, 59);
        push("postId", "320003", "title", "Early Storm Warning", "important", "0");
        Screens.until("the stored message", () -> db(() -> AppComponents.getInstance(app).apiRepository.mediaDao.findById(320003L)) != null);
        assertTrue(posted().isEmpty());

        // At the same 7:59, important 1 is shown anyway. It is the first notification, so index 0
        // is this one.
        push("postId", "320004", "title", "Dam Breach Alert", "important", "1");
        Screens.until("the important message's notification", () -> !posted().isEmpty());
        assertEquals("Dam Breach Alert", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void withAnImageTheNotificationIsPostedOnceTheImageHasLoaded() {
        clockAt(12, 0);
        push("postId", "320005", "title", "Harbor Lights Festival", "important", "0",
                "image", System.getProperty("app.server") + "/img/320005.jpg");
        // Once a notification appears there must be only one, and it must have a large icon, so it
        // was not also posted earlier without the image.
        Screens.until("the notification", () -> !posted().isEmpty());
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Harbor Lights Festival", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notification.getLargeIcon());
    }

    @Test
    public void aNewTokenIsUploadedWithTheTermsSwitchedOn() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The wait checks that the server's devices map holds the userRepository's device id with
        // devicetoken token-abc.
        service.onNewToken("token-abc");
        String device = AppComponents.getInstance(app).userRepository.getDeviceId();
        Screens.until("the token at the stand-in", () -> StubServer.forApp().devices.containsKey(device)
                && "token-abc".equals(StubServer.forApp().devices.get(device).get("devicetoken")));
    }
}
