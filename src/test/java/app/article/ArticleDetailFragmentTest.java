/*
 * Robolectric tests open the article page from the home feed or from a link and drive it as a user
 * does, checking its text, the activity it starts, the preferences it writes, and the counters the
 * StubServer keeps per post id. Screens helpers open the home screen, tap rows by their text, find
 * the fragment that is shown, and wait on the main looper. The last three tests call code
 * directly: the share intent builder, ArticleAdapter rebinding one FigureHolder, and
 * PostBodyParser reading a video embed. The StubServer is started once for the whole class.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.BookmarkEntity;
import com.lorlevex.news.features.articledetails.ArticleDetailActivity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.utils.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.feed.items.SimplePostItem;
import app.measure.PostBodyParser;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.showing;
import static testing.Screens.shown;
import static testing.Screens.tap;
import static testing.Screens.texts;
import static testing.Screens.until;

/** The article page as the home feed opens it: body, related posts, actions, links and the missing-post state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ArticleDetailFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once before any test; later forApp calls in a test return it again so
        // its likes and reads can be read.
        StubServer.forApp();
    }

    /**
     * Texts of the whole window, so labels outside the fragment, such as the feed's tab titles,
     * are included.
     */
    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * The ArticleDetailFragment on screen, or null once it has gone; the back-press checks rely on
     * that null.
     */
    private static ArticleDetailFragment article(FragmentActivity activity) {
        return shown(activity, ArticleDetailFragment.class);
    }

    private static void click(Fragment fragment, int id) {
        // settle after the click lets asynchronous updates reach the views before the caller reads
        // them.
        fragment.requireView().findViewById(id).performClick();
        settle();
    }

    @Test
    public void aFeedRowOpensItsArticleWithBodyAndRelatedPostsAndBackShowsTheFeed() {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "City Council Approves New Riverside Park");
        ArticleDetailFragment article = article(home);
        assertNotNull(article);
        // The body arrives asynchronously, so its first paragraph is awaited before the title is
        // checked.
        until("the article's body", () -> texts(article.requireView(), new ArrayList<>())
                .contains("The council voted seven to two on Tuesday to turn the old freight yard into a public park."));
        List<String> page = texts(article.requireView(), new ArrayList<>());
        assertTrue(page.toString(), page.contains("City Council Approves New Riverside Park"));

        // Scrolling by one list height makes the list bind the rows below the body, where Related
        // and its posts are.
        article.contentList.scrollBy(0, article.contentList.getHeight());
        settle();
        page = texts(article.requireView(), new ArrayList<>());
        assertTrue(page.toString(), page.contains("Related"));
        assertTrue(page.toString(), page.contains("Winter Storm Brings Record Snowfall to the North"));

        home.onBackPressed();
        settle();
        // Back removes the article fragment and shows the feed again.
        assertNull(article(home));
        assertTrue(screen(home).contains("Top Stories"));
    }

    @Test
    public void likeAndUnlikeChangeTheCountTheStandInHolds() throws Exception {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "Local Bakery Wins National Bread Contest");
        ArticleDetailFragment article = article(home);
        // The counts load with the article, so the zero count is awaited before liking.
        until("the article's counts", () -> screen(home).contains("0 likes"));
        click(article, R.id.like_count);
        // like_count works as the like toggle; getOrDefault is used because the post has no entry
        // until its first like, and one user in the set proves one like.
        until("the like at the stand-in", () -> StubServer.forApp().likes.getOrDefault(310003L, Set.of()).size() == 1);
        until("the like's count", () -> screen(home).contains("1 likes"));

        click(article, R.id.like_count);
        // After the like the entry exists, so get can be used; an empty set is the unlike.
        until("the unlike at the stand-in", () -> StubServer.forApp().likes.get(310003L).isEmpty());
        until("the unlike's count", () -> screen(home).contains("0 likes"));
    }

    @Test
    public void aBookmarkIsListedOnTheSavedTabUntilItIsRemoved() {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "Winter Storm Brings Record Snowfall to the North");
        ArticleDetailFragment article = article(home);
        click(article, R.id.bookmark_icon);
        // The bookmark icon toggles the bookmark; "Saved" appears once it is stored.
        until("the bookmark", () -> texts(article.requireView(), new ArrayList<>()).contains("Saved"));
        home.onBackPressed();
        settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_save);
        until("the saved row", () -> screen(home).contains("Winter Storm Brings Record Snowfall to the North"));

        // Opening the post again from the Saved tab shows that the bookmark state is read back,
        // not kept in the closed fragment.
        tap(home.getWindow().getDecorView(), "Winter Storm Brings Record Snowfall to the North");
        ArticleDetailFragment again = article(home);
        until("the article's bookmark", () -> texts(again.requireView(), new ArrayList<>()).contains("Saved"));
        click(again, R.id.bookmark_icon);
        until("the bookmark removed", () -> !texts(again.requireView(), new ArrayList<>()).contains("Saved"));
        home.onBackPressed();
        // After back, the Saved list must drop the removed row, so it is awaited rather than
        // checked once.
        until("the saved row gone", () -> !screen(home).contains("Winter Storm Brings Record Snowfall to the North"));
    }

    @Test
    public void theTextSizeDialogStoresTheSizeAndTheBodyTakesIt() {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "City Council Approves New Riverside Park");
        ArticleDetailFragment article = article(home);
        String paragraph = "The council voted seven to two on Tuesday to turn the old freight yard into a public park.";
        until("the article's body", () -> showing(article.requireView(), paragraph) != null);
        // The paragraph's size before the change is the baseline for the comparison below.
        float before = ((TextView) showing(article.requireView(), paragraph)).getTextSize();

        Toolbar toolbar = article.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.change_text_size, 0);
        settle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Choosing large is not enough alone; the size is stored and applied only after the apply
        // button.
        dialog.findViewById(R.id.large_button).performClick();
        dialog.findViewById(R.id.apply_btn).performClick();
        settle();

        // Large is stored as 22 under text_size in the app's preferences file.
        assertEquals(22, home.getSharedPreferences(AppPreferences.PREFS_NAME, 0).getInt("text_size", 0));
        assertTrue(((TextView) showing(article.requireView(), paragraph)).getTextSize() > before);
    }

    @Test
    public void shareOpensAChooserAndLeavingTheArticleReportsTheReading() throws Exception {
        HomeActivity home = home();
        // The read count may be above zero from earlier tests, so the check below looks for one
        // more than this baseline.
        int reads = StubServer.forApp().reads.getOrDefault(310002L, 0);
        tap(home.getWindow().getDecorView(), "Winter Storm Brings Record Snowfall to the North");
        click(article(home), R.id.share_count);
        // Share starts a chooser rather than a given app.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        home.onBackPressed();
        // The reading is reported when the article is left, so the count is awaited after back.
        until("the reading at the stand-in", () -> StubServer.forApp().reads.getOrDefault(310002L, 0) == reads + 1);
    }

    @Test
    public void anArticleLinkOpensThatArticleAndAnUnknownPostShowsTheLoadingState() {
        home();
        // The post id follows the last underscore of the page name; it is the id of the bakery
        // post.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.newsportal.example/local-bakery-wins-national-bread-contest_310003.html"))
                .setClass(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, link).setup().get();
        until("the linked article", () -> screen(activity).contains("Local Bakery Wins National Bread Contest"));

        // The same intent is reused with an id the server does not know.
        link.setData(Uri.parse("https://www.newsportal.example/nothing-here_999999.html"));
        ArticleDetailActivity unknown = Robolectric.buildActivity(ArticleDetailActivity.class, link).setup().get();
        settle();
        ArticleDetailFragment missing = article(unknown);
        // With no post to load, the progress bar stays visible and no related section is built.
        assertEquals(View.VISIBLE, missing.progressBar.getVisibility());
        assertFalse(screen(unknown).contains("Related"));
    }

    @Test
    public void aSharedLinkThatHasAQueryGetsTheTrackingAsOneMoreParameter() {
        // Because the link already has a query, the tracking parameter is joined with an
        // ampersand, and host and path prefix are rewritten for sharing.
        Intent send = CommonUtils.createShareIntent("Title", "https://www.newsportal.example/a_1.html?src=feed");
        assertEquals("Title\nhttps://link.newsportal.example/mkt_app/a_1.html?src=feed&utm_source=andshare",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRecycledFigureRowShowsItsImageAfterADataImageRow() {
        HomeActivity home = home();
        ArticleAdapter adapter = new ArticleAdapter(home, com.bumptech.glide.Glide.with(home), null, null, null, false, null);
        SimplePostModel inline = new SimplePostModel();
        // Both rows use view type 52, so one FigureHolder can be bound to each in turn, as a
        // recycled holder would be.
        inline.sortOrder = 52;
        // An inline data image row leaves the holder's image hidden.
        inline.summary = "data:image/png;base64,AAAA";
        SimplePostModel figure = new SimplePostModel();
        figure.sortOrder = 52;
        figure.summary = System.getProperty("app.server") + "/img/park.png";
        figure.slug = "The new park";
        adapter.submitList(Arrays.asList(new SimplePostItem(inline, 0), new SimplePostItem(figure, 1)));
        FigureHolder holder = (FigureHolder) adapter.onCreateViewHolder(new android.widget.FrameLayout(home), 52);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.image.getVisibility());
        // the same holder, recycled for the next figure
        adapter.onBindViewHolder(holder, 1);
        // Binding the figure must make the image visible again, so a recycled holder does not stay
        // hidden from the data row.
        assertEquals(View.VISIBLE, holder.image.getVisibility());
        assertEquals("The new park", holder.caption.getText().toString());
    }

    @Test
    public void aYouTubeEmbedWithASlashInItsQueryGivesItsVideo() {
        PostBodyParser parser = new PostBodyParser();
        BookmarkEntity block = new BookmarkEntity();
        block.articleId = "p";
        // The embed's query holds a slash, which must not become part of the video id.
        block.note = "<iframe src=\"https://www.youtube.com/embed/abc123?list=PL1/x\"></iframe>";
        parser.parseBlocks(new ArrayList<>(Collections.singletonList(block)));
        // The parser leaves its blocks in appContext as a list; the first model's videoId is the
        // path segment before the query.
        assertEquals("abc123", ((SimplePostModel) ((List<?>) parser.appContext).get(0)).videoId);
    }
}
