/*
 * Tests the paywall rules StubServer applies as articles open by link, with store purchases
 * through BillingStandIn. open starts ArticleDetailActivity from a view intent and waits for the
 * body, and offer waits for the offer dialog. buyPastTheMeter reads two articles, opens a third
 * that brings the offer, and buys the monthly plan. next opens another article whose banner shows
 * whether the paywall still holds. BillingStandIn is set through static calls, so @After resets it
 * after every test.
 */
package app.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.SkuDetails;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.ArticleDetailFragment;
import offer.OfferDialogFragment;
import offer.OfferFragmentObserver;
import stubs.BillingStandIn;
import stubs.StubServer;

import static testing.Screens.home;
import static testing.Screens.settle;
import static testing.Screens.shown;
import static testing.Screens.tap;
import static testing.Screens.texts;
import static testing.Screens.until;

/** The stand-in server's paywall rules as articles open: none under the meter, the rule's offer past it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PaywallRulesTest {
    /** The countdown banner of the rule's paywall. */
    private static final String PAYWALL = "Your free articles are used up.";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /** Opens the article of the link, once its body has come. */
    private static ArticleDetailActivity open(String link) {
        // The view intent carries the article's link, while setClass targets ArticleDetailActivity
        // directly instead of resolving the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/" + link))
                .setClass(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, view).setup().get();
        // The body counts as arrived once the fragment is shown, its content list has at least one
        // child and its progress bar is gone.
        until("the article's body", () -> {
            ArticleDetailFragment article = shown(activity, ArticleDetailFragment.class);
            return article != null && article.contentList.getChildCount() > 0 && article.progressBar.getVisibility() == View.GONE;
        });
        // An extra settle lets work posted after the body run before the caller checks for an
        // offer.
        settle();
        return activity;
    }

    /** The rule's offer over the article, once it has come. */
    private static DialogFragment offer(ArticleDetailActivity article) {
        // Polls for the tag, then returns the fragment found under it.
        until("the rule's offer", () -> article.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription") != null);
        return (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription");
    }

    /** Reads two articles, then opens a third past the meter and buys the monthly plan in its offer through the store. */
    private static DialogFragment buyPastTheMeter() {
        // The home screen is built before any article is opened, as in every test here.
        home();
        open("city-council-approves-new-riverside-park_310001.html");
        open("winter-storm-brings-record-snowfall-to-the-north_310002.html");
        DialogFragment offer = offer(open("local-bakery-wins-national-bread-contest_310003.html"));
        // Taps the monthly price in the offer's own window, then confirms the alert dialog that
        // follows; whether the purchase is paid depends on BillingStandIn's state.
        tap(offer.getDialog().getWindow().getDecorView(), "$9.99/month");
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return offer;
    }

    /** The next article (..._310006.html), whose rule shows its countdown banner when the paywall holds. */
    private static View next() {
        return open("farmers-market-moves-indoors-for-the-season_310006.html").getWindow().getDecorView();
    }

    @After
    public void unpaid() {
        // Runs after each test, whatever its result, so setPaid(true) cannot carry into the next
        // test.
        BillingStandIn.reset();
    }

    @Test
    public void anUnpaidPurchaseLeavesTheOfferAndThePaywall() {
        DialogFragment offer = buyPastTheMeter();
        // Unpaid: the offer stays added and the next article shows the banner.
        assertTrue(offer.isAdded());
        View next = next();
        until("the paywall's banner", () -> texts(next, new ArrayList<>()).contains(PAYWALL));
    }

    @Test
    public void aPaidPurchaseGrantsAccessAndThePaywallGoes() {
        BillingStandIn.setPaid(true);
        DialogFragment offer = buyPastTheMeter();
        // Paid: the offer must close, and the next article shows no banner.
        until("the offer closed", () -> !offer.isAdded());
        assertFalse(texts(next(), new ArrayList<>()).contains(PAYWALL));
    }

    @Test
    public void pastTheMeterTheRuleShowsItsOfferWithTheStoresPrices() {
        home();
        ArticleDetailActivity first = open("city-council-approves-new-riverside-park_310001.html");
        // The first two articles are under the meter and add no offer fragment.
        assertNull(first.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription"));
        ArticleDetailActivity second = open("winter-storm-brings-record-snowfall-to-the-north_310002.html");
        assertNull(second.getSupportFragmentManager().findFragmentByTag("fragment_offer_subscription"));

        DialogFragment offer = offer(open("local-bakery-wins-national-bread-contest_310003.html"));
        List<String> shown = texts(offer.getDialog().getWindow().getDecorView(), new ArrayList<>());
        // The offer shows the store's monthly price.
        assertTrue(shown.toString(), shown.toString().contains("$9.99"));
    }

    @Test
    public void theOfferListsAStoreProductItsRuleDidNotName() throws Exception {
        home();
        open("city-council-approves-new-riverside-park_310001.html");
        open("winter-storm-brings-record-snowfall-to-the-north_310002.html");
        OfferDialogFragment offer = (OfferDialogFragment) offer(open("local-bakery-wins-national-bread-contest_310003.html"));
        Map<String, SkuDetails> store = new HashMap<>();
        // SkuDetails JSON gives prices in micros: 9990000 micros is $9.99 and 24990000 is $24.99.
        store.put("epochtv.monthly", new SkuDetails("{\"productId\":\"epochtv.monthly\",\"type\":\"subs\",\"title\":\"EpochTV Monthly\","
                + "\"price\":\"$9.99\",\"price_amount_micros\":9990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P1M\"}"));
        store.put("epochtv.quarterly", new SkuDetails("{\"productId\":\"epochtv.quarterly\",\"type\":\"subs\",\"title\":\"EpochTV Quarterly\","
                + "\"price\":\"$24.99\",\"price_amount_micros\":24990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P3M\"}"));
        // A store map holding a product the rule did not name must still add a row for it, while
        // the named product's $9.99 stays.
        new OfferFragmentObserver(offer, 0).onChanged(store);
        View dialog = offer.getDialog().getWindow().getDecorView();
        until("the unnamed product's row", () -> texts(dialog, new ArrayList<>()).toString().contains("$24.99"));
        assertTrue(texts(dialog, new ArrayList<>()).toString().contains("$9.99"));
    }
}
