package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import app.article.ArticleDetailFragment;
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

    private static ArticleDetailFragment videoArticle(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.list);
        list.scrollBy(0, list.getHeight());
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Interview: Building Robots in a Garage");
        return Screens.shown(home, ArticleDetailFragment.class);
    }

    /** A finger's tap (down, then up) at x, y of the view. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void doubleTapOnTheRightSeeksForward() {
        HomeActivity home = Screens.home();
        CustomPlayerView view = videoArticle(home).playerView;
        PlayerViewModel vm = new ViewModelHolder(home).get(PlayerViewModel.class);
        vm.player.pause();
        long before = vm.player.getCurrentPosition();
        tap(view, view.getWidth() * 0.8f, view.getHeight() / 2f);
        Screens.settle(1);
        tap(view, view.getWidth() * 0.8f, view.getHeight() / 2f);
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
        CustomPlayerView view = videoArticle(home).playerView;
        ReflectionHelpers.callInstanceMethod(home, "performUserLeaving");
        assertTrue(home.isInPictureInPictureMode());
        // The platform's part, which Robolectric does not do: it tells the activity its window is now in PiP.
        home.onPictureInPictureModeChanged(true, home.getResources().getConfiguration());
        assertFalse(view.getUseController());
    }
}
