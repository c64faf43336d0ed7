/*
 * Tests the Saved tab by bookmarking articles from the home feed and then reading the tab's list.
 * bookmark opens an article and presses its bookmark icon. It waits for the label to go from Save
 * to Saved, then goes back to the feed. savedTab switches the bottom navigation to the tab and
 * returns its visible fragment. The titles and both helpers are public static, so other tests can
 * reuse them.
 */
package saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleDetailFragment;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.shown;
import static testing.Screens.tap;
import static testing.Screens.texts;
import static testing.Screens.until;

/** The Saved tab: the account's bookmarks newest first, opening one, removing one and Undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SavedArticlesFragmentTest {
    /**
     * Titles of feed articles; tap and texts match them exactly.
     */
    public static final String PARK = "City Council Approves New Riverside Park";
    public static final String STORM = "Winter Storm Brings Record Snowfall to the North";
    public static final String BAKERY = "Local Bakery Wins National Bread Contest";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** Opens the article from the feed, saves it with its bookmark icon and goes back. */
    public static void bookmark(HomeActivity home, String title) {
        tap(home.getWindow().getDecorView(), title);
        View article = shown(home, ArticleDetailFragment.class).requireView();
        // Waiting for Save before the press, and for Saved after it, ensures the bookmark is
        // stored before going back to the feed.
        until("the article's bookmark icon", () -> texts(article, new ArrayList<>()).contains("Save"));
        article.findViewById(R.id.bookmark_icon).performClick();
        until("the bookmark", () -> texts(article, new ArrayList<>()).contains("Saved"));
        home.onBackPressed();
        settle();
    }

    public static SavedArticlesFragment savedTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_save);
        settle();
        // Returns null if the fragment is not visible yet, which makes the callers' field reads
        // throw.
        return shown(home, SavedArticlesFragment.class);
    }

    @Test
    public void theSavedTabListsBookmarksNewestFirstAndUndoRestoresARemovedOne() {
        HomeActivity home = home();
        bookmark(home, PARK);
        bookmark(home, STORM);
        SavedArticlesFragment saved = savedTab(home);
        // Rows come from other threads, so the test waits for both; STORM was bookmarked last, so
        // newest first puts it above PARK.
        until("both bookmarks", () -> texts(saved.recyclerView, new ArrayList<>()).containsAll(List.of(STORM, PARK)));
        List<String> rows = texts(saved.recyclerView, new ArrayList<>());
        // texts walks children in index order, so a smaller index means a row higher in the list.
        assertTrue(rows.toString(), rows.indexOf(STORM) < rows.indexOf(PARK));

        // the first row's bookmark icon removes it, with an Undo bar (shown for some 3 s)
        saved.recyclerView.getChildAt(0).findViewById(R.id.bookmark_icon).performClick();
        // Child 0 is the top row, STORM's, whose bookmark icon was just pressed.
        until("the first bookmark removed", () -> !texts(saved.recyclerView, new ArrayList<>()).contains(STORM));
        assertTrue(texts(saved.recyclerView, new ArrayList<>()).contains(PARK));
        List<String> screen = texts(home.getWindow().getDecorView(), new ArrayList<>());
        // The Undo bar's message is read from the whole window, not from the list.
        assertTrue(screen.toString(), screen.contains("Bookmark deleted"));

        // Presses the snackbar's action button, the Undo.
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Undo must put STORM back in first place, not only back in the list.
        until("the bookmark restored", () -> texts(saved.recyclerView, new ArrayList<>()).indexOf(STORM) == 0);
        assertTrue(texts(saved.recyclerView, new ArrayList<>()).contains(PARK));
    }

    @Test
    public void aRowOpensItsArticle() {
        HomeActivity home = home();
        bookmark(home, BAKERY);
        SavedArticlesFragment saved = savedTab(home);
        until("the bookmark's row", () -> texts(saved.recyclerView, new ArrayList<>()).contains(BAKERY));
        // With a row shown, the empty-state group must be gone.
        assertEquals(View.GONE, saved.emptyGroup.getVisibility());
        tap(saved.recyclerView, BAKERY);
        ArticleDetailFragment article = shown(home, ArticleDetailFragment.class);
        // Fails here if the row's tap left no article fragment visible.
        assertNotNull(article);
        until("the article", () -> texts(article.requireView(), new ArrayList<>()).contains(BAKERY));
    }
}
