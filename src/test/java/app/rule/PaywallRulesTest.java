package app.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.lorlevex.news.features.articledetails.ArticleDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.BillingStandIn;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.tap;
import static testing.Screens.texts;

/** The stand-in server's paywall rules as articles open: none under the meter, the rule's offer past it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PaywallRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    private static ArticleDetailActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/" + link))
                .setClass(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, view).setup().get();
        settle();
        return activity;
    }

    /** Reads two articles, then opens a third past the meter and buys the monthly plan in its offer through the store. */
    private static DialogFragment buyPastTheMeter() {
        home();
        open("city-council-approves-new-riverside-park_310001.html");
        open("winter-storm-brings-record-snowfall-to-the-north_310002.html");
        ArticleDetailActivity third = open("local-bakery-wins-national-bread-contest_310003.html");
        DialogFragment offer = (DialogFragment) third.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription");
        tap(offer.getDialog().getWindow().getDecorView(), "$9.99/month");
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return offer;
    }

    /** Whether the next article's rule shows its countdown banner (the paywall of ..._310006.html). */
    private static boolean paywalled() {
        ArticleDetailActivity next = open("farmers-market-moves-indoors-for-the-season_310006.html");
        return texts(next.getWindow().getDecorView(), new ArrayList<>()).contains("Your free articles are used up.");
    }

    @After
    public void unpaid() {
        BillingStandIn.reset();
    }

    @Test
    public void anUnpaidPurchaseLeavesTheOfferAndThePaywall() {
        DialogFragment offer = buyPastTheMeter();
        assertTrue(offer.isAdded());
        assertTrue(paywalled());
    }

    @Test
    public void aPaidPurchaseGrantsAccessAndThePaywallGoes() {
        BillingStandIn.setPaid(true);
        DialogFragment offer = buyPastTheMeter();
        assertFalse(offer.isAdded());
        assertFalse(paywalled());
    }

    @Test
    public void pastTheMeterTheRuleShowsItsOfferWithTheStoresPrices() {
        home();
        ArticleDetailActivity first = open("city-council-approves-new-riverside-park_310001.html");
        assertNull(first.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription"));
        ArticleDetailActivity second = open("winter-storm-brings-record-snowfall-to-the-north_310002.html");
        assertNull(second.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription"));

        ArticleDetailActivity third = open("local-bakery-wins-national-bread-contest_310003.html");
        DialogFragment offer = (DialogFragment) third.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription");
        assertNotNull(offer);
        List<String> shown = texts(offer.getDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.toString().contains("$9.99"));
    }
}
