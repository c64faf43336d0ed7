/*
 * Tests the article video player's controls in HomeActivity. videoArticle scrolls the feed to a
 * post, taps it and waits for the PlayerViewModel's player to be ready; PlayerGesturesTest uses it
 * too. settings opens the player's settings sheet and returns its window's view tree for tapping
 * by text. Each test then checks what the player object itself holds: its view, speed, text
 * language or video height bounds.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleDetailFragment;
import app.settings2.SettingsDialogFragment;
import app.support.ViewModelHolder;
import stubs.MediaDevice;
import stubs.StubServer;
import testing.Screens;

/** The article player's controls: fullscreen and back, and the settings sheet's speed, captions and quality. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    static ArticleDetailFragment videoArticle(HomeActivity home, String title) {
        RecyclerView list = home.findViewById(R.id.list);
        // Scrolls half a list height at a time, at most five times (two and a half heights), until
        // the title is on screen; the tap below is made either way.
        for (int i = 0; i < 5 && Screens.showing(home.getWindow().getDecorView(), title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            Screens.settle(5);
        }
        Screens.tap(home.getWindow().getDecorView(), title);
        // The player is taken from the PlayerViewModel held for the activity, and the wait ends
        // when it reaches STATE_READY.
        Player player = new ViewModelHolder(home).get(PlayerViewModel.class).player;
        Screens.until("the article's video ready", () -> player.getPlaybackState() == Player.STATE_READY);
        return Screens.shown(home, ArticleDetailFragment.class);
    }

    /** The player's settings button: the settings sheet's rows. */
    private static View settings(HomeActivity home, ArticleDetailFragment article) {
        article.playerView.findViewById(R.id.exo_dialog_settings).performClick();
        Screens.settle(5);
        // The sheet is found by its fragment tag; the cast fails if another fragment type holds
        // that tag.
        SettingsDialogFragment sheet = (SettingsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("VideoSettingFragment");
        assertNotNull(sheet);
        // The dialog's decor view is returned because the sheet's rows live in the dialog's own
        // window, not the activity's.
        return sheet.getDialog().getWindow().getDecorView();
    }

    @Test
    public void fullscreenTogglesThePlayerView() {
        HomeActivity home = Screens.home();
        ArticleDetailFragment article = videoArticle(home, "Interview: Building Robots in a Garage");
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        article.playerView.findViewById(R.id.exo_fullscreen).performClick();
        Screens.settle(5);
        // Fullscreen shows fullscreenView holding the same player object and asks for sensor
        // landscape; the minimal fullscreen button hides it and gives the player back to the
        // article's view.
        assertEquals(View.VISIBLE, home.fullscreenView.getVisibility());
        assertSame(vm.player, home.fullscreenView.getPlayer());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        home.fullscreenView.findViewById(R.id.exo_minimal_fullscreen).performClick();
        Screens.settle(5);
        assertEquals(View.GONE, home.fullscreenView.getVisibility());
        assertSame(vm.player, article.playerView.getPlayer());
    }

    @Test
    public void settingsSheetChangesSpeed() {
        HomeActivity home = Screens.home();
        ArticleDetailFragment article = videoArticle(home, "Interview: Building Robots in a Garage");
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        View rows = settings(home, article);
        Screens.tap(rows, "Playback speed");
        Screens.tap(rows, "1.5x");
        // Compared with zero tolerance, so the speed must be exactly 1.5.
        assertEquals(1.5f, vm.player.getPlaybackParameters().speed, 0f);
        // A newly opened sheet is used for the captions row; English must set the preferred text
        // languages to exactly en.
        rows = settings(home, article);
        Screens.tap(rows, "Captions");
        Screens.tap(rows, "English");
        assertEquals(java.util.List.of("en"), vm.player.getTrackSelectionParameters().preferredTextLanguages);
    }

    /** A stream with video (played with the device's decoder): the quality row lists its heights, and the one picked bounds the player's video. */
    @Test
    public void qualityRowBoundsTheVideo() {
        // MediaDevice is installed before the home screen is built.
        MediaDevice.install();
        HomeActivity home = Screens.home();
        ArticleDetailFragment article = videoArticle(home, "High School Orchestra Heads to Vienna");
        View rows = settings(home, article);
        Screens.tap(rows, "Quality");
        Screens.tap(rows, "360p");
        TrackSelectionParameters picked = new ViewModelHolder(home).get(PlayerViewModel.class).player.getTrackSelectionParameters();
        // Picking 360p sets both bounds to 360, fixing the video to that height.
        assertEquals(360, picked.maxVideoHeight);
        assertEquals(360, picked.minVideoHeight);
    }
}
