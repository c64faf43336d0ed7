package app.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.player.PlayerViewModel;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** Live TV: the banner of the stand-in's live event opens the live page, which plays its stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    @Test
    public void liveBannerOpensTheLivePage() {
        HomeActivity home = Screens.home();
        assertTrue(Screens.texts(home.findViewById(R.id.live_alert_container), new ArrayList<>()).contains("Evening News Live"));
        home.findViewById(R.id.live_alert_container).performClick();
        Screens.settle();
        LiveVideoFragment live = Screens.shown(home, LiveVideoFragment.class);
        assertNotNull(live);
        assertTrue(server.mediaRequests.contains("/video/live/playlist.m3u8"));
        assertTrue(new ViewModelHolder(home).get(PlayerViewModel.class).player.isCurrentMediaItemLive());
    }
}
