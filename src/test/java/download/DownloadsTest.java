/*
 * Drives the app's video downloads end to end under Robolectric. Each test opens the home feed and
 * an article, then starts a download from the article menu's quality sheet. It replays the service
 * starts the app asked for into a DownloadService it builds itself, then polls the download
 * manager's index until the expected state appears. Tests change the stub server's segment delay,
 * refused media and images, thumbnail or offline flag before the case and reset them in finally
 * blocks. runService and stopService share the service controller: it is built on the first
 * download start and destroyed after each test.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleDetailFragment;
import app.download.ui.CacheHolder;
import app.download.ui.DownloadActionsDialog;
import app.download.ui.QualityDownloadDialog;
import stubs.MediaDevice;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.shown;
import static testing.Screens.tap;
import static testing.Screens.texts;
import static testing.Screens.until;

/** Video downloads: the article menu's quality sheet, the download service over the cache, the downloads list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DownloadsTest {
    /**
     * Null in each new test instance until runService meets the first started intent naming a
     * DownloadService subclass; reused for every later start in that test, then destroyed by
     * stopService.
     */
    private ServiceController<? extends Service> service;

    /**
     * Starts the stub server once for the class; tests call StubServer.forApp() again to get the
     * server whose fields they change.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Before
    public void device() {
        MediaDevice.install();
        // The download manager lives as long as the process: each test starts with no downloads.
        Logger.getDownloadManager(RuntimeEnvironment.getApplication()).removeAllDownloads();
        // The test polls getCurrentDownloads until it is empty before going on, so download()
        // cannot match a row left by an earlier test.
        until("no downloads", () -> Logger.getDownloadManager(RuntimeEnvironment.getApplication()).getCurrentDownloads().isEmpty());
    }

    /** The platform's part: the starts the app asked for reach its download service. */
    @SuppressWarnings("unchecked")
    private void runService() throws Exception {
        Intent next;
        // Drains the shadow application's queue of requested service starts in order;
        // getNextStartedService returns null once none is left.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            // Starts of any other service are taken off the queue and dropped.
            if (!DownloadService.class.isAssignableFrom(type)) continue;
            // The first download start builds and creates the service with its intent; later
            // starts reuse it, so onCreate runs once per test.
            if (service == null) service = Robolectric.buildService((Class<? extends Service>) type, next).create();
            // Every intent is delivered as onStartCommand with flags 0 and start id 1.
            service.withIntent(next).startCommand(0, 1);
        }
        // Five steps of 100 ms let the service act on the commands before the caller checks any
        // state.
        settle(5);
    }

    /** Waits until the download of that post's video is in that state (a failure after the manager's retries). */
    private static Download download(int state, long postId) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Download[] found = new Download[1];
        until("the download of " + postId + " in state " + state, () -> {
            // Queries only the rows in the wanted state; try-with-resources closes the cursor on
            // every poll.
            try (DownloadCursor cursor = Logger.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadIndex().getDownloads(state)) {
                while (cursor.moveToNext()) {
                    // Matches by the request URI's path, for example /media/310005/master.m3u8 for
                    // postId 310005; if several rows match, the last one read wins.
                    if (cursor.getDownload().request.uri.getPath().equals("/media/" + postId + "/master.m3u8")) found[0] = cursor.getDownload();
                }
            }
            // Polling goes on until a row matches, so a download that never reaches the state
            // fails after until's limit with the description built above.
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the download of the article's video at the quality the sheet preselects, and lets the service run. */
    private void startDownload(HomeActivity home, String title) throws Exception {
        QualityDownloadDialog sheet = download(home, title);
        // performClick is reliable here only because download(home, title) has already waited for
        // the button to be enabled.
        sheet.requireView().findViewById(R.id.downloadButton).performClick();
        // The button's click only requests a service start; runService delivers it.
        runService();
    }

    /** The article menu's download item once the video has a download: the actions sheet. */
    private static View actions(HomeActivity home) {
        // download(home, title) triggers the same menu item and gets the quality sheet, so the
        // wait on isDownloadExist comes first and this call finds the sheet tagged
        // DownloadActionsFragment.
        until("the article's download", () -> home.getPendingCallback() != null && home.getPendingCallback().isDownloadExist());
        toolbar(home.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.download, 0);
        settle();
        // If no fragment has that tag, the cast passes null and requireView throws a
        // NullPointerException.
        return ((DownloadActionsDialog) home.getSupportFragmentManager().findFragmentByTag("DownloadActionsFragment")).requireView();
    }

    /** Waits until the app has posted a notification with that text. */
    private static void notification(HomeActivity home, String text) {
        until("the notification " + text, () -> {
            // Checks every notification the shadow NotificationManager holds, not only the newest.
            for (Notification n : shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications()) {
                // String.valueOf turns a missing EXTRA_TEXT into the string "null", so such
                // notifications do not match an ordinary text.
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
            }
            return false;
        });
    }

    @After
    public void stopService() {
        // Only tests that reached runService with a download start have a service to destroy.
        if (service != null) service.destroy();
    }

    /** The article's toolbar, which holds its menu. */
    private static Toolbar toolbar(View view) {
        // Depth-first search for the first Toolbar whose menu holds the download item, so toolbars
        // without it are passed over; null comes back if none is found, and the callers' getMenu()
        // then throws.
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.download) != null) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The article menu's quality sheet, once it lists the stream's qualities and enables its Download button (a
     * press before that finds the sheet's download helper unprepared, and performClick ignores the button's state).
     */
    private QualityDownloadDialog download(HomeActivity home, String title) throws Exception {
        // Tapping the feed title opens the article, whose toolbar holds the menu item used next.
        tap(home.getWindow().getDecorView(), title);
        settle();
        toolbar(home.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.download, 0);
        settle();
        QualityDownloadDialog sheet = (QualityDownloadDialog) home.getSupportFragmentManager()
                .findFragmentByTag("DownloadQualityFragment");
        // Fails here when the menu item opened no fragment under the quality sheet's tag.
        assertNotNull(sheet);
        until("the sheet's qualities", () -> sheet.requireView().findViewById(R.id.downloadButton).isEnabled());
        return sheet;
    }

    @Test
    public void theArticleMenuListsQualitiesBelow1080pAndTheDownloadFillsTheCacheWithTheServersBytes() throws Exception {
        HomeActivity home = home();
        QualityDownloadDialog sheet = download(home, "High School Orchestra Heads to Vienna");
        List<String> rows = texts(sheet.requireView(), new ArrayList<>());
        // texts collects every visible non-empty TextView, so the quality rows are matched by
        // exact label.
        assertTrue(rows.toString(), rows.contains("360p") && rows.contains("720p"));
        assertFalse(rows.toString(), rows.contains("1080p"));
        sheet.requireView().findViewById(R.id.downloadButton).performClick();
        runService();
        // 310005 is the post id in this article's video path, /media/310005/master.m3u8.
        assertNotNull(download(Download.STATE_COMPLETED, 310005));
        Cache cache = CacheHolder.getCache(home);
        String segment = null;
        // A cache key ending in /0.ts is the URL of a media segment; if several match, the last
        // one seen is kept.
        for (String key : cache.getKeys()) if (key.endsWith("/0.ts")) segment = key;
        assertNotNull(cache.getKeys().toString(), segment);
        // With a null upstream the CacheDataSource reads only from the cache, so open and read
        // fail unless the segment's bytes were cached.
        CacheDataSource cached = new CacheDataSource(cache, null);
        cached.open(new DataSpec(Uri.parse(segment)));
        byte[] served;
        // The same key is the segment's URL, fetched straight from the stub server to get the
        // bytes it serves.
        try (java.io.InputStream in = new java.net.URL(segment).openStream()) {
            served = in.readAllBytes();
        }
        // The cached bytes must equal the server's bytes exactly, not only in length.
        assertArrayEquals(served, DataSourceUtil.readToEnd(cached));
    }

    @Test
    public void theMeTabsDownloadsListShowsTheCompletedDownloadAndItsRowOpensTheArticle() throws Exception {
        HomeActivity home = home();
        startDownload(home, "Farmers Market Moves Indoors for the Season");
        assertNotNull(download(Download.STATE_COMPLETED, 310006));
        // Back leaves the article for the feed before the bottom navigation switches to the Me
        // tab.
        home.onBackPressed();
        settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_me);
        settle();
        tap(home.getWindow().getDecorView(), "Downloads");
        // shown returns the visible DownloadFragment, or null, which would make requireView below
        // throw.
        DownloadFragment list = shown(home, DownloadFragment.class);
        // The row's status text arrives after the list loads, so the test waits for it before
        // reading the title.
        until("the completed download's row", () -> texts(list.requireView(), new ArrayList<>()).contains("Download completed"));
        assertTrue(texts(list.requireView(), new ArrayList<>()).contains("Farmers Market Moves Indoors for the Season"));
        tap(list.requireView(), "Farmers Market Moves Indoors for the Season");
        ArticleDetailFragment article = shown(home, ArticleDetailFragment.class);
        until("the article", () -> texts(article.requireView(), new ArrayList<>()).contains("Farmers Market Moves Indoors for the Season"));
    }

    @Test
    public void theActionsSheetPausesResumesAndDeletesADownloadAndDeletingEmptiesItsCache() throws Exception {
        StubServer server = StubServer.forApp();
        // 1.5 s per segment keeps the download in progress long enough for the pause to reach it
        // before it completes.
        server.segmentMillis = 1500;
        try {
            HomeActivity home = home();
            startDownload(home, "Farmers Market Moves Indoors for the Season");
            // Each sheet action is followed by runService so that the start the button requested
            // reaches the service.
            actions(home).findViewById(R.id.actionPause).performClick();
            runService();
            assertNotNull(download(Download.STATE_STOPPED, 310006));
            // With the delay removed, the resumed download can run to completion.
            server.segmentMillis = 0;
            actions(home).findViewById(R.id.actionResume).performClick();
            runService();
            assertNotNull(download(Download.STATE_COMPLETED, 310006));
            actions(home).findViewById(R.id.actionDelete).performClick();
            runService();
            // The manager empties the download's cache, then drops it from its index.
            until("the download removed", () -> {
                try (DownloadCursor cursor = Logger.getDownloadManager(home).getDownloadIndex().getDownloads()) {
                    while (cursor.moveToNext()) if (cursor.getDownload().request.uri.getPath().contains("/310006/")) return false;
                }
                return true;
            });
            // After removal, no cache key may still hold this post's media path.
            for (String key : CacheHolder.getCache(home).getKeys()) assertFalse(key, key.contains("/media/310006/"));
        } finally {
            // Sets the segment delay to 400 ms again whether or not the test passed.
            server.segmentMillis = 400;
        }
    }

    @Test
    public void aDownloadWhoseMediaTheServerRefusesEndsFailedWithTheFailedNotification() throws Exception {
        StubServer server = StubServer.forApp();
        // The stub server refuses this post's media, so the download can only end in the failed
        // state; removed again in finally.
        server.refusedMedia.add("310005");
        try {
            HomeActivity home = home();
            startDownload(home, "High School Orchestra Heads to Vienna");
            assertNotNull(download(Download.STATE_FAILED, 310005));
            notification(home, "Download failed");
        } finally {
            server.refusedMedia.remove("310005");
        }
    }

    @Test
    public void aDownloadWhosePictureTheServerRefusesStillGetsItsCompletedNotification() throws Exception {
        StubServer server = StubServer.forApp();
        // A picture of its own: the download service's listener lives as long as the process and keeps the pictures it got.
        com.google.gson.JsonObject post = server.posts.get(310006L);
        String thumbnail = post.get("thumbnail").getAsString();
        // Gives the post a thumbnail URL that the next line makes the server refuse.
        post.addProperty("thumbnail", "https://img.news.example/310006-refused.jpg");
        server.refusedImages.add("310006-refused.jpg");
        try {
            HomeActivity home = home();
            startDownload(home, "Farmers Market Moves Indoors for the Season");
            assertNotNull(download(Download.STATE_COMPLETED, 310006));
            notification(home, "Download completed");
        } finally {
            // Restores the original thumbnail and lifts the refusal for later tests.
            post.addProperty("thumbnail", thumbnail);
            server.refusedImages.remove("310006-refused.jpg");
        }
    }

    @Test
    public void aDownloadedVideoPlaysFromTheCacheWhileTheMediaServerIsDown() throws Exception {
        StubServer server = StubServer.forApp();
        HomeActivity home = home();
        startDownload(home, "High School Orchestra Heads to Vienna");
        assertNotNull(download(Download.STATE_COMPLETED, 310005));
        // Back to the feed, so the tap below opens the article anew with the server's media off.
        home.onBackPressed();
        settle();
        // From here the stub server serves no media, so playback can only come from the cache.
        server.mediaOffline = true;
        // Media requests served so far; the last assertion requires playback to add none.
        int served = server.mediaRequests.size();
        try {
            tap(home.getWindow().getDecorView(), "High School Orchestra Heads to Vienna");
            ExoPlayer player = shown(home, ArticleDetailFragment.class).playerViewModel.player;
            // Four seconds of buffered media from the cache is what this test counts as playing.
            until("four seconds buffered", () -> player.getBufferedPosition() >= 4000);
            assertNull(player.getPlayerError());
            // The player reports the stream's full 12 000 ms, so it has read the playlist without
            // the server.
            assertEquals(12_000, player.getDuration());
            // Equal counts mean no media request reached the server during playback; the message
            // lists any request that did.
            assertEquals(server.mediaRequests.subList(served, server.mediaRequests.size()).toString(), served, server.mediaRequests.size());
        } finally {
            server.mediaOffline = false;
        }
    }
}
