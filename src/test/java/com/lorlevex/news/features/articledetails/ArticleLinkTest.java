/*
 * Checks the manifest's intent filters through the package manager. taker resolves a browsable
 * VIEW intent for a link, with default-only matching, to the activity that would receive it. A
 * site article link must resolve to ArticleDetailActivity, which the test then builds from the
 * same link and waits on until it shows the article's headline. A link on the app's own scheme
 * must resolve to HomeActivity, and a link on another host to nothing.
 */
package com.lorlevex.news.features.articledetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.StubServer;
import testing.Screens;

/** Links opened in a browser or another app: the manifest's filters hand them to the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class ArticleLinkTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** The activity the system picks for a link from a browser, or null. */
    private static ResolveInfo taker(String link) {
        // With CATEGORY_BROWSABLE on the intent and MATCH_DEFAULT_ONLY on the lookup, only filters
        // declaring both BROWSABLE and DEFAULT match, as for a link tapped in a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
    }

    @Test
    public void siteLinksOpenTheirScreens() {
        String link = "https://www.newsportal.example/winter-storm_310002.html";
        ResolveInfo taker = taker(link);
        assertEquals(ArticleDetailActivity.class.getName(), taker.activityInfo.name);
        // The explicit intent keeps the link as its data, as the system would deliver it to the
        // resolved activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, view).setup().get();
        Screens.until("the linked article", () -> Screens.texts(article.getWindow().getDecorView(), new ArrayList<>())
                .contains("Winter Storm Brings Record Snowfall to the North"));

        assertEquals(HomeActivity.class.getName(), taker("eetapp://applinks/winter-storm_310002.html").activityInfo.name);
        // null means no activity in the app declares a filter for that host.
        assertNull(taker("https://www.othersite.example/winter-storm_310002.html"));
    }
}
