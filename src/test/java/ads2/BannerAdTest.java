package ads2;

import static org.junit.Assert.assertTrue;

import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.article.ArticleDetailFragment;
import stubs.StubServer;
import testing.Screens;

/** The banner rows of an article's list load through the ad stand-in, which fills them with its placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BannerAdTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void anArticleOpenedFromTheFeedShowsItsBannerRowWithThePlaceholder() {
        HomeActivity home = Screens.home();
        Screens.tap(home.getWindow().getDecorView(), "City Council Approves New Riverside Park");
        ArticleDetailFragment article = Screens.shown(home, ArticleDetailFragment.class);
        Screens.until("the banner's placeholder", () -> Screens.texts(article.contentList, new ArrayList<>()).contains("Ad 320x50"));
        // the row under the post's header is the banner, marked loaded by its AdListener
        assertTrue(((BannerAdHolder) article.contentList.findViewHolderForAdapterPosition(1)).adLoaded);
    }
}
