/*
 * Checks video playback in articles opened from the home feed, using the requests StubServer
 * records. feedScrolled builds the home screen and scrolls the feed one full height. The tests tap
 * a post by title and watch the PlayerViewModel's player. They check which media paths were
 * fetched, that a reopened video continues past where it was left, and that a post without video
 * fetches nothing and shows no player.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleDetailFragment;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** Video in an article opened from the feed: its stream from the stand-in, resumed where it was left, or no player for a post without one. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    /**
     * Kept from the class setup so the tests can read its mediaRequests record.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    private static HomeActivity feedScrolled() {
        HomeActivity home = Screens.home();
        RecyclerView list = home.findViewById(R.id.list);
        list.scrollBy(0, list.getHeight());
        Screens.settle(5);
        return home;
    }

    @Test
    public void videoRowPlaysItsPostsStream() {
        HomeActivity home = feedScrolled();
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        Screens.until("the video playing", () -> vm.player.isPlaying() && vm.player.getCurrentPosition() > 0);
        // Both the playlist and its audio part must have been requested from the server.
        assertTrue(server.mediaRequests.contains("/video/310004/playlist.m3u8"));
        assertTrue(server.mediaRequests.contains("/video/310004/playlist-audio-0.mp3"));
        assertEquals(Player.STATE_READY, vm.player.getPlaybackState());
    }

    @Test
    public void reopenedVideoResumesWhereItWasLeft() {
        HomeActivity home = feedScrolled();
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        Screens.until("the video playing", () -> vm.player.isPlaying());
        // Twenty settles let playback advance before the position is taken.
        Screens.settle(20);
        long left = vm.player.getCurrentPosition();
        home.onBackPressed();
        Screens.settle();
        ((RecyclerView) home.findViewById(R.id.list)).scrollToPosition(1);
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        Screens.until("the video ready again", () -> vm.player.getPlaybackState() == Player.STATE_READY);
        // The position must be beyond where it was left, not back near 0.
        assertTrue(vm.player.getCurrentPosition() > left);
    }

    @Test
    public void postWithoutVideoShowsNoPlayer() {
        HomeActivity home = Screens.home();
        // The count is taken before the tap, so any media fetch this article caused would show as
        // a larger count.
        int before = server.mediaRequests.size();
        Screens.tap(home.getWindow().getDecorView(), "City Council Approves New Riverside Park");
        ArticleDetailFragment article = Screens.shown(home, ArticleDetailFragment.class);
        assertEquals(View.GONE, article.playerView.getVisibility());
        assertEquals(View.GONE, article.topVideoPlaceholder.getVisibility());
        assertEquals(before, server.mediaRequests.size());
        assertFalse(new ViewModelHolder(home).get(PlayerViewModel.class).player.isPlaying());
    }
}
