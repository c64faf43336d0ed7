/*
 * Opens the live page three ways: from the feed's live banner, from a launch intent carrying
 * IS_LIVE_STREAM, and through showLiveStreamFragment with the event's stream_url removed. The
 * player is reached through PlayerViewModel from the activity's ViewModelHolder. The chat's
 * address comes from Robolectric's WebView shadow, whose last loaded URL carries the chat id and
 * the user's id and token. In the first case that URL ends with a token and the login button is
 * hidden; in the second the token is empty and the button shows.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import app.player.PlayerViewModel;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** Live TV: the banner of the stand-in's live event opens the live page, which plays its stream beside its chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    /**
     * Shared by all tests; endedStreamShowsItsMessage edits the first live event and puts its
     * stream back in a finally block, so later tests still find it.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    @Test
    public void liveBannerOpensTheLivePage() {
        HomeActivity home = Screens.home();
        Screens.until("the live banner", () -> Screens.texts(home.findViewById(R.id.live_alert_container), new ArrayList<>())
                .contains("Evening News Live"));
        home.findViewById(R.id.live_alert_container).performClick();
        Screens.settle();
        LiveVideoFragment live = Screens.shown(home, LiveVideoFragment.class);
        assertNotNull(live);
        // A live current item means the player has taken up the stream, after which its playlist
        // request is checked.
        Screens.until("the live stream", () -> new ViewModelHolder(home).get(PlayerViewModel.class).player.isCurrentMediaItemLive());
        assertTrue(server.mediaRequests.contains("/video/live/playlist.m3u8"));
        // String.valueOf turns a URL that is not loaded yet, and so null, into text that contains
        // can test.
        Screens.until("the chat page", () -> String.valueOf(Shadows.shadowOf(live.chatWebView).getLastLoadedUrl()).contains("livechat_id="));
        String chat = Shadows.shadowOf(live.chatWebView).getLastLoadedUrl();
        // The URL is passed as the message, so a failure shows what was actually loaded.
        assertTrue(chat, chat.contains("livechat_id=5501&user_id=reader@example.org") && chat.endsWith("user_token=reader-token"));
        assertEquals(View.GONE, live.loginButton.getVisibility());
    }

    /** A guest whom a live notification brings to the page gets its login button, which opens the login screen. */
    @Test
    public void guestLogsInFromTheLivePage() {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IS_LIVE_STREAM", true);
        // Built directly with the intent rather than through Screens.home, so the extra reaches
        // HomeActivity when it is created, and the live page opens without a banner tap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, notification).setup().get();
        // At first the fragment, its chat URL or both may be missing, so each poll looks the
        // fragment up again.
        Screens.until("the live page's chat", () -> Screens.shown(home, LiveVideoFragment.class) != null
                && String.valueOf(Shadows.shadowOf(Screens.shown(home, LiveVideoFragment.class).chatWebView).getLastLoadedUrl()).contains("livechat_id="));
        LiveVideoFragment live = Screens.shown(home, LiveVideoFragment.class);
        // An empty user_token at the end of the URL marks the guest case.
        assertTrue(Shadows.shadowOf(live.chatWebView).getLastLoadedUrl().endsWith("user_token="));
        assertEquals(View.VISIBLE, live.loginButton.getVisibility());
        live.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** An event whose stream is gone: the page's list says the stream has ended. */
    @Test
    public void endedStreamShowsItsMessage() {
        JsonObject event = server.liveEvents.get(0).getAsJsonObject();
        // remove returns the removed element; its text is kept so the event can be restored.
        String stream = event.remove("stream_url").getAsString();
        try {
            HomeActivity home = Screens.home();
            // Opens the live page directly instead of through the banner.
            home.showLiveStreamFragment("Live");
            Screens.settle();
            LiveVideoFragment live = Screens.shown(home, LiveVideoFragment.class);
            Screens.until("the ended stream's message", () -> Screens.texts(live.requireView(), new ArrayList<>())
                    .contains("The live stream has ended."));
        } finally {
            // Restored even when the wait fails, because the server object outlives this test.
            event.addProperty("stream_url", stream);
        }
    }
}
