package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.PlayerPrefs;
import app.player.PlayerViewModel;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** The feed's recommended video row (top_recommend): when in-feed autoplay allows, it plays its teaser once shown; its mute and captions buttons act on the player. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoRowTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    /** The home feed, online (the system's sticky network broadcast), scrolled to the video row with in-feed autoplay set as the Me tab's Autoplay dialog sets it. */
    private static HomeActivity feedAtVideoRow(int inFeedVideos) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeActivity home = Screens.home();
        PlayerPrefs.getInstance(home).setInFeedVideos(inFeedVideos);
        RecyclerView list = home.findViewById(R.id.list);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 2);
        Screens.settle(20);
        return home;
    }

    @Test
    public void shownVideoRowPlaysAndItsButtonsActOnThePlayer() {
        HomeActivity home = feedAtVideoRow(3);
        Player player = new ViewModelHolder(home).get(PlayerViewModel.class).player;
        Screens.until("the teaser playing", player::isPlaying);
        assertTrue(server.mediaRequests.contains("/video/310007/teaser.m3u8"));
        home.findViewById(R.id.volumeUpButton).performClick();
        assertEquals(0f, player.getVolume(), 0f);
        View captionsOff = home.findViewById(R.id.subtitleOffButton);
        assertEquals(View.VISIBLE, captionsOff.getVisibility());
        captionsOff.performClick();
        assertEquals("en", player.getTrackSelectionParameters().preferredTextLanguages.get(0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.subtitleOnButton).getVisibility());
    }

    /** "Wi-Fi only" on mobile data (the device's network here): the shown row leaves the player alone. */
    @Test
    public void wifiOnlyOnMobileDataDoesNotPlay() {
        HomeActivity home = feedAtVideoRow(2);
        assertNull(new ViewModelHolder(home).get(PlayerViewModel.class).player.getCurrentMediaItem());
    }
}
