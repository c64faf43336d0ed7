/*
 * Robolectric tests drive the Me tab of HomeActivity and the profile screen through clicks, then
 * check which activity is started, what text the AccountManagementFragment shows and what is
 * stored. Tests that need a logged-in account first write one with storeAccount, then build the
 * home screen with meTab and find the fragment by its managementType: type 1 is the main list, and
 * tapping Autoplay shows a type 2 screen beside it. Work runs on the main looper and background
 * executors, so tests wait with until and settle instead of asserting at once. One StubServer
 * answers the app for the whole class, and BillingStandIn is reset after each test so a paid state
 * or purchase never carries into the next.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.login.ChangePasswordActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.setting.ReportBugActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.offer.OfferSubscriptionActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppComponents;
import app.data.UserRepository;
import stubs.BillingStandIn;
import stubs.PlayServicesDevice;
import stubs.StubServer;

import static testing.Screens.settle;
import static testing.Screens.tap;
import static testing.Screens.texts;
import static testing.Screens.until;

/** The Me tab (AccountManagementFragment) in the home screen and the profile screen; the guest page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountManagementFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test; later calls to forApp in a test return an object whose
        // recorded events can be read, so the donation test reaches the same server this way.
        StubServer.forApp();
    }

    /**
     * Writes a logged-in account row as the app would, reusing MediaEntity fields for account
     * data; title and subtitle match the greeting the tests wait for, and url holds the address
     * shown in the list.
     */
    private static void storeAccount() {
        UserRepository users = AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository;
        MediaEntity reader = new MediaEntity();
        reader.title = "Rita";
        reader.subtitle = "Reader";
        reader.url = "rita@example.org";
        reader.imageUrl = "rita@example.org";
        reader.category = "1001";
        reader.author = "rita-token";
        reader.description = "rita-session";
        reader.updatedAt = System.currentTimeMillis();
        // The write runs on the repository's own executor, so it may not be done when this
        // returns; callers wait for its effect with until rather than checking right away.
        users.executor.execute(new DbTaskRunnable(1, users, reader));
    }

    /**
     * Starts the app through the package's launcher intent, as a user launch does; the settle
     * before switching tabs lets the first screen finish its setup, and the one after lets the Me
     * tab bind.
     */
    private static HomeActivity meTab() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_me);
        settle();
        return home;
    }

    /**
     * Several AccountManagementFragments can exist at once, e.g. type 1 and type 2 after tapping
     * Autoplay, so the type picks the one wanted; a missing type fails the test instead of
     * returning null.
     */
    private static AccountManagementFragment me(HomeActivity home, int type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountManagementFragment && ((AccountManagementFragment) f).managementType == type) return (AccountManagementFragment) f;
        }
        throw new AssertionError("no account screen of type " + type);
    }

    /** Taps the list row that shows text, as a person does (its holder's click). */
    private static void tapRow(RecyclerView list, String text) {
        // Scrolling to each position makes the list bind a holder for it;
        // findViewHolderForAdapterPosition gives null for rows that are still unbound, and those
        // rows are skipped rather than failing.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView, new ArrayList<>()).contains(text)) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
                holder.itemView.performClick();
                settle();
                return;
            }
        }
        // Reached only when no bound row contained the text, so a renamed or missing row fails
        // here.
        throw new AssertionError("no row " + text);
    }

    /** Lets the app work until the condition holds (a minute at most), then a little longer for what follows it. */
    private static void until(String what, BooleanSupplier condition) {
        // This method shadows the statically imported Screens.until, so calls in this class use
        // it; the condition is checked before each step, so no time passes when it already holds,
        // and the assertion reports the description when the steps run out.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) settle(1);
        assertTrue(what, condition.getAsBoolean());
        settle();
    }

    /**
     * Counts WelcomeFragment instances instead of checking for one, so a logout that adds a second
     * page is caught.
     */
    private static int welcomePages(HomeActivity home) {
        int pages = 0;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.ui.WelcomeFragment) pages++;
        }
        return pages;
    }

    @Test
    public void loggedInTheMeTabShowsTheAccountAndLogoutAsksThenShowsTheGuestRows() {
        storeAccount();
        HomeActivity home = meTab();
        AccountManagementFragment me = me(home, 1);
        // The account is written asynchronously, so the greeting is awaited before the other texts
        // are read.
        until("the account", () -> texts(me.requireView(), new ArrayList<>()).contains("Hi, Rita Reader"));
        List<String> shown = texts(me.requireView(), new ArrayList<>());
        assertTrue(shown.contains("rita@example.org"));
        assertTrue(shown.contains("Log out"));
        assertFalse(shown.contains("Sign up"));

        me.settingsButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activity started by the click just before it.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        me.logoutButton.performClick();
        settle();
        // Logging out asks first; the confirmation is the latest dialog, and nothing changes until
        // its positive button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView(), new ArrayList<>()).contains("Do you want to log out?"));
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The guest rows replace the account rows only after the logout has been written and read
        // back, hence the wait.
        until("the guest rows", () -> texts(me.requireView(), new ArrayList<>()).contains("Log in"));
        shown = texts(me.requireView(), new ArrayList<>());
        assertTrue(shown.contains("Sign up"));
        assertFalse(shown.contains("Log out"));
        assertFalse(shown.contains("rita@example.org"));

        me.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRowsOpenWhatTheCodeOpensForThem() {
        storeAccount();
        HomeActivity home = meTab();
        AccountManagementFragment me = me(home, 1);
        tapRow(me.recyclerView, "Report a Bug");
        assertEquals(ReportBugActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapRow(me.recyclerView, "Privacy Policy");
        // This start is read from the application's shadow, not the activity's, and it carries the
        // page's article id as an extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(219797L, page.getLongExtra("extra_article_id", 0));
        tapRow(me.recyclerView, "Help Center");
        // The Help Center row starts a view intent whose data is a web address instead of an
        // activity of the app.
        assertEquals("https://help.portal.example/hc/en-us", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAutoplaySwitchesKeepTheirStateAcrossARestart() {
        storeAccount();
        HomeActivity home = meTab();
        tapRow(me(home, 1).recyclerView, "Autoplay");
        AccountManagementFragment settings = me(home, 2);
        List<Switch> switches = new ArrayList<>();
        // Only bound children are searched; rows without a switchButton are skipped, and the count
        // below proves this screen has exactly two switches.
        for (int i = 0; i < settings.recyclerView.getChildCount(); i++) {
            Switch s = settings.recyclerView.getChildAt(i).findViewById(R.id.switchButton);
            if (s != null) switches.add(s);
        }
        assertEquals(2, switches.size());
        // Starting states: the first switch off and the second on; clicking each once flips both.
        assertFalse(switches.get(0).isChecked());
        assertTrue(switches.get(1).isChecked());
        switches.get(0).performClick();
        switches.get(1).performClick();
        settle();

        // A new HomeActivity is built to show that the states come from storage and not from the
        // old views.
        HomeActivity again = meTab();
        tapRow(me(again, 1).recyclerView, "Autoplay");
        settings = me(again, 2);
        // Children 2 and 3 hold the switches here, so two rows without switches come first.
        assertTrue(((Switch) settings.recyclerView.getChildAt(2).findViewById(R.id.switchButton)).isChecked());
        assertFalse(((Switch) settings.recyclerView.getChildAt(3).findViewById(R.id.switchButton)).isChecked());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check instead of passing by default.
        assertTrue(AppPreferences.getInstance(again).sharedPreferences.getBoolean("pref_play_when_screen_off", false));
        assertFalse(AppPreferences.getInstance(again).sharedPreferences.getBoolean("pref_auto_play_when_open_article", true));
    }

    @Test
    public void theProfileScreenHostsTheAccountScreen() {
        storeAccount();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The profile screen needs no tab switch: the account greeting appears in its own window
        // once the stored account is read.
        until("the account", () -> texts(profile.getWindow().getDecorView(), new ArrayList<>()).contains("Hi, Rita Reader"));
    }

    @Test
    public void aGuestSeesTheWelcomePageWhoseButtonsOpenSignUpAndLogin() {
        // No account is stored, so the tab starts as a guest and the welcome page, with its
        // sign-up and login buttons, is shown.
        HomeActivity home = meTab();
        until("the welcome page", () -> home.findViewById(R.id.signup_button) != null && home.findViewById(R.id.signup_button).isShown());
        View welcome = home.findViewById(R.id.signup_button);
        welcome.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle();
        home.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLogoutShowsOneWelcomePageAndTheNextLoginClosesIt() {
        storeAccount();
        HomeActivity home = meTab();
        // While logged in, no welcome page exists.
        assertEquals(0, welcomePages(home));
        me(home, 1).logoutButton.performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("a welcome page after the logout", () -> welcomePages(home) > 0);
        // Exactly one page after the logout, although the account is read more than once.
        assertEquals(1, welcomePages(home));
        // The logout writes the accounts table twice, and each write has the account read again: the same guest
        // read again (here its row written unchanged, as the app writes the current account) adds no page.
        UserRepository users = AppComponents.getInstance(RuntimeEnvironment.getApplication()).userRepository;
        users.executor.execute(new app.data.AccountWriteTask(users, 1));
        settle();
        assertEquals(1, welcomePages(home));

        storeAccount();
        // Storing an account again is treated as a login, which removes the welcome page and shows
        // the greeting again.
        until("no welcome page after the login", () -> welcomePages(home) == 0);
        assertTrue(texts(me(home, 1).requireView(), new ArrayList<>()).contains("Hi, Rita Reader"));
    }

    @Test
    public void manageMySubscriptionOnADeviceWithoutPlayServicesRunsTheRulesAndOpensTheSubscribePage() {
        // Removing the Play Services package makes the app see a device without it, so Manage My
        // Subscription takes the path that opens the subscribe page in a browser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(PlayServicesDevice.PLAY_SERVICES);
        storeAccount();
        HomeActivity home = meTab();
        tapRow(me(home, 1).recyclerView, "Manage My Subscription");
        // The start comes after asynchronous checks, so the test waits until an intent is queued
        // before taking it.
        until("the subscribe page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://subscribe.example/", next.getDataString());
    }

    /** Signs up and logs in on the app's screens, so the stand-in server knows the account's token. */
    private static void signUpAndLogIn(String email) {
        // Fills the sign-up form with matching passwords and registers; the dialog that follows is
        // confirmed before logging in with the same address and password.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((TextView) signUp.findViewById(R.id.user_name)).setText("Sam");
        ((TextView) signUp.findViewById(R.id.email)).setText(email);
        ((TextView) signUp.findViewById(R.id.password)).setText("Secret123");
        ((TextView) signUp.findViewById(R.id.confirm_password)).setText("Secret123");
        signUp.findViewById(R.id.register).performClick();
        until("the sign-up's dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText("Secret123");
        login.findViewById(R.id.login).performClick();
        // A successful login finishes its activity, so isFinishing is the signal that the login
        // went through.
        until("the login closes its screen", login::isFinishing);
    }

    @Test
    public void aSubscriptionBoughtFromManageMySubscriptionOpensTheManagementScreenFromThatRow() {
        // With the billing flag set to paid, the purchase below succeeds instead of being
        // declined.
        BillingStandIn.setPaid(true);
        signUpAndLogIn("sam@example.org");
        HomeActivity home = meTabLater();
        tapRow(me(home, 1).recyclerView, "Manage My Subscription");
        // With no subscription yet, the row opens the offer screen, which is then built from that
        // same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OfferSubscriptionActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<OfferSubscriptionActivity> screen =
                Robolectric.buildActivity(OfferSubscriptionActivity.class, next).setup();
        OfferSubscriptionActivity offer = screen.get();
        until("the store's prices", () -> texts(offer.getWindow().getDecorView(), new ArrayList<>()).contains("$9.99/month"));
        tap(offer.getWindow().getDecorView(), "$9.99/month");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The offer screen finishes only after the purchase is verified; it is then paused,
        // stopped and destroyed before the test goes back to the Me tab.
        until("the offer closes once the purchase is verified", offer::isFinishing);
        screen.pause().stop().destroy();

        // The bought subscription reaches the fragment asynchronously; the second tap on the row
        // happens only after playSubscriptions is non-empty.
        until("the subscription reaches the Me tab", () -> me(home, 1).playSubscriptions != null && !me(home, 1).playSubscriptions.isEmpty());
        tapRow(me(home, 1).recyclerView, "Manage My Subscription");
        // With a subscription, the same row shows the management fragment under this tag instead
        // of starting the offer screen.
        androidx.fragment.app.Fragment managing = home.getSupportFragmentManager().findFragmentByTag("SubsManagementFragment");
        assertTrue(managing instanceof SubscriptionManagementFragment);
        List<String> shown = texts(managing.requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Renews on"));
    }

    @After
    public void unpaid() {
        BillingStandIn.reset();
    }

    /** Taps Donate and Buy in the store's purchase dialog; the dialog shown afterwards. */
    private static android.app.AlertDialog donate(AccountManagementFragment me) {
        // The store's dialog is checked for the donation product and price before its positive
        // button buys it.
        tapRow(me.recyclerView, "Donate");
        android.app.AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google Play (stand-in)", shadowOf(store).getTitle().toString());
        assertEquals("Donation $10.00", shadowOf(store).getMessage().toString());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return store;
    }

    /**
     * The Me tab as a new process opens it: the app asks the store for product details at most every four hours
     * (by elapsedRealtime); its billing state outlives a test here while the clock starts anew, so the last asking
     * time goes back to the value it starts with, and so do the offer products an offer screen left to be asked
     * for at the next billing connection (whose answer would count as the last asking).
     */
    private static HomeActivity meTabLater() {
        // Minus four hours is -14,400,000 ms; with the clock near zero, now minus this value is a
        // full four hours, so the next billing connection asks for product details again.
        AppComponents.getInstance(RuntimeEnvironment.getApplication()).billingLifecycle.lastSkuDetailsTime = -4 * 60 * 60 * 1000L;
        com.lorlevex.news.SessionCaches.recentItems.clear();
        return meTab();
    }

    @Test
    public void aDonationTheStoreDeclinesShowsNoThanks() {
        storeAccount();
        HomeActivity home = meTabLater();
        donate(me(home, 1));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(texts(latest.getWindow().getDecorView(), new ArrayList<>()).contains("Thank you for your donation!"));
    }

    @Test
    public void aPaidDonationIsConsumedRecordedAndThanked() throws Exception {
        BillingStandIn.setPaid(true);
        storeAccount();
        HomeActivity home = meTabLater();
        StubServer server = StubServer.forApp();
        // Only events recorded after this count belong to this donation, since the server's list
        // lasts across tests.
        int before = server.trackedEvents.size();
        donate(me(home, 1));
        until("the donation's events at the tracking API", () -> server.trackedEvents.subList(before, server.trackedEvents.size())
                .toString().contains("donation_complete"));
        until("the thanks", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains("Thank you for your donation!"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty purchase list shows that the donation was consumed, and the events show it was
        // also recorded.
        assertTrue(BillingStandIn.purchases.isEmpty());
        assertTrue(server.trackedEvents.subList(before, server.trackedEvents.size()).toString().contains("donation_start"));
    }
}
