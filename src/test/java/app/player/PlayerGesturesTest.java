package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;


import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.doubletap.YouTubeOverlay;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.support.ViewModelHolder;
import stubs.StubServer;
import testing.Screens;

/** The article player's double-tap seek, and picture-in-picture when the reader leaves the video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerGesturesTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void doubleTapOnTheRightSeeksForward() {
        HomeActivity home = Screens.home();
        CustomPlayerView view = PlayerControlsTest.videoArticle(home, "Interview: Building Robots in a Garage").playerView;
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        vm.player.pause();
        long before = vm.player.getCurrentPosition();
        Screens.doubleTap(view);
        YouTubeOverlay overlay = view.findViewById(R.id.ytOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(Screens.texts(overlay, new ArrayList<>()).contains("10 seconds"));
        // The stand-in's video lasts 9 s, so a 10 s step forward ends at its end.
        assertEquals(Math.min(before + YouTubeOverlay.SEEK_SECONDS * 1000L, vm.player.getDuration()), vm.player.getCurrentPosition(), 1);
        // No tap within the sequence's delay: the overlay goes and its animation stops.
        Screens.settle(10);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void leavingAPlayingVideoEntersPictureInPicture() {
        HomeActivity home = Screens.home();
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        CustomPlayerView view = PlayerControlsTest.videoArticle(home, "Interview: Building Robots in a Garage").playerView;
        ReflectionHelpers.callInstanceMethod(home, "performUserLeaving");
        assertTrue(home.isInPictureInPictureMode());
        // The platform's part, which Robolectric does not do: it tells the activity its window is now in PiP.
        home.onPictureInPictureModeChanged(true, home.getResources().getConfiguration());
        assertFalse(view.getUseController());
    }
}
