package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleDetailFragment;
import app.settings2.SettingsDialogFragment;
import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** The article player's controls: fullscreen and back, and the settings sheet's speed and captions. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    private static ArticleDetailFragment videoArticle(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.list);
        list.scrollBy(0, list.getHeight());
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        return Screens.shown(home, ArticleDetailFragment.class);
    }

    @Test
    public void fullscreenTogglesThePlayerView() {
        HomeActivity home = Screens.home();
        ArticleDetailFragment article = videoArticle(home);
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        article.playerView.findViewById(R.id.exo_fullscreen).performClick();
        Screens.settle(5);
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
        ArticleDetailFragment article = videoArticle(home);
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        article.playerView.findViewById(R.id.exo_dialog_settings).performClick();
        Screens.settle(5);
        SettingsDialogFragment sheet = (SettingsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("VideoSettingFragment");
        assertNotNull(sheet);
        View rows = sheet.getDialog().getWindow().getDecorView();
        Screens.tap(rows, "Playback speed");
        Screens.tap(rows, "1.5x");
        assertEquals(1.5f, vm.player.getPlaybackParameters().speed, 0f);
        article.playerView.findViewById(R.id.exo_dialog_settings).performClick();
        Screens.settle(5);
        sheet = (SettingsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("VideoSettingFragment");
        rows = sheet.getDialog().getWindow().getDecorView();
        Screens.tap(rows, "Captions");
        Screens.tap(rows, "English");
        assertEquals(java.util.List.of("en"), vm.player.getTrackSelectionParameters().preferredTextLanguages);
    }
}
