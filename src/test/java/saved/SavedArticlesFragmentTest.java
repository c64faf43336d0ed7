package saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import account.DbTaskRunnable;
import app.article.ArticleDetailFragment;
import app.core.AppComponents;
import app.data.UserRepository;
import stubs.StubServer;

/** The Saved tab: the account's bookmarks newest first, opening one, removing one and Undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SavedArticlesFragmentTest {
    public static final String PARK = "City Council Approves New Riverside Park";
    public static final String STORM = "Winter Storm Brings Record Snowfall to the North";
    public static final String BAKERY = "Local Bakery Wins National Bread Contest";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** The home screen for a reader who is logged in (stored as the login stores an account). */
    public static HomeActivity home() {
        Context app = RuntimeEnvironment.getApplication();
        UserRepository users = AppComponents.getInstance(app).userRepository;
        MediaEntity reader = new MediaEntity();
        reader.url = "reader@example.org";
        reader.imageUrl = "reader@example.org";
        reader.category = "1001";
        reader.author = "reader-token";
        reader.description = "reader-session";
        reader.updatedAt = System.currentTimeMillis();
        users.executor.execute(new DbTaskRunnable(1, users, reader));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        settle();
        return home;
    }

    /** Lets background work finish while the main looper's clock runs (the app's clicks ignore a tap too soon after another). */
    public static void settle() {
        settle(30);
    }

    /** settle for steps of 100 ms. */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    public static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row that shows text, as a person taps it. */
    public static void tap(View root, String text) {
        View v = showing(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    public static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /** Opens the article from the feed, saves it with its bookmark icon and goes back. */
    public static void bookmark(HomeActivity home, String title) {
        tap(home.getWindow().getDecorView(), title);
        shown(home, ArticleDetailFragment.class).requireView().findViewById(R.id.bookmark_icon).performClick();
        settle();
        home.onBackPressed();
        settle();
    }

    public static SavedArticlesFragment savedTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_save);
        settle();
        return shown(home, SavedArticlesFragment.class);
    }

    @Test
    public void theSavedTabListsBookmarksNewestFirstAndUndoRestoresARemovedOne() {
        HomeActivity home = home();
        bookmark(home, PARK);
        bookmark(home, STORM);
        SavedArticlesFragment saved = savedTab(home);
        List<String> rows = texts(saved.recyclerView, new ArrayList<>());
        assertTrue(rows.toString(), rows.indexOf(STORM) >= 0 && rows.indexOf(STORM) < rows.indexOf(PARK));

        // the first row's bookmark icon removes it, with an Undo bar (shown for some 3 s)
        saved.recyclerView.getChildAt(0).findViewById(R.id.bookmark_icon).performClick();
        settle(10);
        rows = texts(saved.recyclerView, new ArrayList<>());
        assertFalse(rows.toString(), rows.contains(STORM));
        assertTrue(rows.contains(PARK));
        List<String> screen = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(screen.toString(), screen.contains("Bookmark deleted"));

        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        rows = texts(saved.recyclerView, new ArrayList<>());
        assertEquals(rows.toString(), 0, rows.indexOf(STORM));
        assertTrue(rows.contains(PARK));
    }

    @Test
    public void aRowOpensItsArticle() {
        HomeActivity home = home();
        bookmark(home, BAKERY);
        SavedArticlesFragment saved = savedTab(home);
        assertEquals(View.GONE, saved.emptyGroup.getVisibility());
        tap(saved.recyclerView, BAKERY);
        ArticleDetailFragment article = shown(home, ArticleDetailFragment.class);
        assertNotNull(article);
        assertTrue(texts(article.requireView(), new ArrayList<>()).contains(BAKERY));
    }
}
