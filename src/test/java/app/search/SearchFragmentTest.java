/*
 * Exercises the feed's SearchFragment against the server that StubServer.forApp() sets up. A word
 * lists just the posts holding it, and an unmatched word shows the empty text. A long result set
 * pages in on scroll and is reloaded from its first page by pull-to-refresh, and a query that is a
 * post id opens ArticleDetailFragment. Every test goes through search(), which opens the fragment
 * through the menu only when it is not already shown, then types the query and sends it with the
 * keyboard's search key. Results are awaited with until().
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static saved.SavedArticlesFragmentTest.BAKERY;
import static saved.SavedArticlesFragmentTest.PARK;
import static saved.SavedArticlesFragmentTest.STORM;
import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.shown;
import static testing.Screens.texts;
import static testing.Screens.until;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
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

/** Search from the feed's search item: the stand-in's hits, the empty state, paging, refresh and a post id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** The feed's search item, then the query typed and sent with the keyboard's search key. */
    static SearchFragment search(HomeActivity home, String query) {
        // Reusing a fragment that is already shown lets a test search twice without clicking the
        // menu item again. The menu click and settle happen only when shown() returns null.
        SearchFragment search = shown(home, SearchFragment.class);
        if (search == null) {
            shadowOf(home).clickMenuItem(R.id.action_search);
            settle();
            search = shown(home, SearchFragment.class);
        }
        EditText field = search.searchField.getEditText();
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle() runs pending main-looper work after the editor action. Callers still wait on
        // until for the results themselves.
        settle();
        return search;
    }

    @Test
    public void aWordListsThePostsThatHoldItAndNoOther() {
        SearchFragment search = search(home(), "first");
        // 'first' must bring both PARK and BAKERY. The next lines also require STORM to be absent,
        // exactly two items in the fragment's list and the empty text gone.
        until("the hits", () -> texts(search.recyclerView, new ArrayList<>()).containsAll(List.of(PARK, BAKERY)));
        List<String> rows = texts(search.recyclerView, new ArrayList<>());
        assertFalse(rows.toString(), rows.contains(STORM));
        assertEquals(2, search.items.size());
        assertEquals(View.GONE, search.emptyText.getVisibility());
    }

    @Test
    public void aWordNoPostHoldsShowsTheEmptyText() {
        SearchFragment search = search(home(), "zebra");
        until("the empty text", () -> search.emptyText.getVisibility() == View.VISIBLE);
        // With no hits the list must have no child views at all, not just hidden rows.
        assertEquals(0, search.recyclerView.getChildCount());
    }

    @Test
    public void scrollingLoadsTheNextPageAndPullToRefreshAsksAgain() throws Exception {
        StubServer server = StubServer.forApp();
        // i runs from 1 to SEARCH_PAGE_SIZE + 1, so ids run from 320001 to 320000 +
        // SEARCH_PAGE_SIZE + 1. A search for 'harbour' therefore fills one full page and leaves
        // exactly one post for the next.
        for (int i = 1; i <= StubServer.SEARCH_PAGE_SIZE + 1; i++) {
            // deepCopy keeps the stored post 310003 unchanged while the copy gets a new id, title
            // and empty content.
            JsonObject post = server.posts.get(310003L).deepCopy();
            post.addProperty("id", 320000 + i);
            post.addProperty("title", "Harbour report " + i);
            post.add("content", new com.google.gson.JsonArray());
            server.addPost(1, post);
        }
        SearchFragment search = search(home(), "harbour");
        until("the first page", () -> search.items.size() == StubServer.SEARCH_PAGE_SIZE);
        // Scrolling by the list's own height brings its end into view. The wait for
        // SEARCH_PAGE_SIZE + 1 items shows that the second page was appended, not substituted.
        search.recyclerView.smoothScrollBy(0, search.recyclerView.getHeight());
        until("the second page", () -> search.items.size() == StubServer.SEARCH_PAGE_SIZE + 1);

        // Renaming post 320001 on the server before refreshing lets the test tell a freshly
        // fetched first page from the one already held.
        server.setPostTitle(320001, "Harbour report, revised");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection. It is then called directly instead of simulating the pull gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) field(search.refreshLayout, "mListener");
        refresh.onRefresh();
        until("the first page again", () -> search.items.stream().anyMatch(row -> row.post.title.equals("Harbour report, revised")));
        // After refresh only one page is held: the extra item from the second page is gone.
        assertEquals(StubServer.SEARCH_PAGE_SIZE, search.items.size());
    }

    @Test
    public void aPostIdOpensThatArticle() {
        HomeActivity home = home();
        // A query that is just a post's id opens that article instead of listing hits. The
        // article's view must come to show STORM.
        search(home, "310002");
        until("the article", () -> shown(home, ArticleDetailFragment.class) != null);
        ArticleDetailFragment article = shown(home, ArticleDetailFragment.class);
        until("the article's title", () -> texts(article.requireView(), new ArrayList<>()).contains(STORM));
    }

    /**
     * getDeclaredField looks only at the object's exact runtime class, private fields included. A
     * name declared on a superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
