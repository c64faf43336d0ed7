/*
 * Drives the Saved tab's search end to end under Robolectric. Two headlines are bookmarked from
 * the home screen, the Saved tab is opened, its search menu item is clicked, and a query is typed
 * and sent with the keyboard's search key. The shown SaveSearchFragment's list must then hold the
 * bookmark whose title matches and not the other one. A second query that matches no saved title
 * must make the fragment's empty text visible.
 */
package app.search;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static saved.SavedArticlesFragmentTest.PARK;
import static saved.SavedArticlesFragmentTest.STORM;
import static saved.SavedArticlesFragmentTest.bookmark;
import static testing.Screens.home;
import static saved.SavedArticlesFragmentTest.savedTab;
import static testing.Screens.settle;
import static testing.Screens.shown;
import static testing.Screens.texts;
import static testing.Screens.until;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/** Search in saved, from the Saved tab's search item: the bookmarks whose title holds the words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SaveSearchFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, before home() opens the activity in each test.
        StubServer.forApp();
    }

    @Test
    public void searchingInSavedNarrowsTheBookmarksToTheMatchingTitle() {
        HomeActivity home = home();
        bookmark(home, PARK);
        bookmark(home, STORM);
        savedTab(home);
        shadowOf(home).clickMenuItem(R.id.action_search);
        // settle() lets the menu click's fragment transaction run, so that shown() can find
        // SaveSearchFragment on the next line.
        settle();
        SaveSearchFragment search = shown(home, SaveSearchFragment.class);
        EditText field = search.searchField.getEditText();
        field.setText("Winter");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results are waited for with until rather than read at once. The rows are then read
        // again for the check that PARK is absent.
        until("the matching bookmark", () -> texts(search.recyclerView, new ArrayList<>()).contains(STORM));
        List<String> rows = texts(search.recyclerView, new ArrayList<>());
        assertFalse(rows.toString(), rows.contains(PARK));

        // a word of a post's body only, or of no post, finds no saved title
        field.setText("freight");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same field and fragment are reused for the second query. Success here is the empty
        // text turning visible, not a row count.
        until("the empty text", () -> search.emptyText.getVisibility() == View.VISIBLE);
    }
}
