/*
 * Acts as the app's main screen: four bottom-navigation tabs live as fragments in one container,
 * are each added once and are then shown or hidden, while secondary screens stack in an outer
 * container on the back stack and the welcome page sits in a fullscreen container. A live-event
 * banner is fed by a view model that onStart reloads every minute, and a handler rotates the
 * banner while the activity is started. A connectivity receiver stores the connection type and
 * refreshes the rule repository, and the rule engine's result is routed by handleRuleResponse to a
 * banner, a WebView paywall, the login screen or an offer. Billing observers pass purchases for
 * the current account to subscription verification. onCreate must build the live refresh task, the
 * update manager and the paywall views before onStart and onResume use them.
 */
package com.lorlevex.news.features.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alsavio.custom.VideoActivity;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventCodes;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.GdprDialogLiveData;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.features.articledetails.ArticleDetailActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.schedule.ScheduleFragment;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.offer.OfferSubscriptionActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.server.LocationAPI;
import com.lorlevex.news.utils.ApiClient;
import com.lorlevex.news.utils.Callback;
import com.lorlevex.news.utils.DeviceUtils;

import account.AccountManagementFragment;
import app.article.ArticleDetailFragment;
import app.channel.program.ChannelProgramFragment;
import app.core.AppComponents;
import app.data.UserRepository;
import app.feed.GdprDialog;
import app.feed.items.SafeClickListener;
import app.handlers.ResponseHandler;
import app.live.LiveVideoFragment;
import app.live.LiveVideoViewModel;
import app.live.LiveVideoViewModelFactory;
import app.model.LiveEventSummary;
import app.notifications.NotificationsFragment;
import app.notifications.NotificationsViewModel;
import app.notifications.ViewModelFactory;
import app.rule.FlowNodeState;
import app.rule.PipaJsListener;
import app.rule.PipaOfferParameters;
import app.rule.PipaTemplateLoader;
import app.rule.PipaUtils;
import app.rule.RuleEngineViewModel;
import app.rule.model.RuleContext;
import pipa.PipaRepository;
import app.ui.HomeActivityObserver;
import app.ui.PlayerFeedListener;
import app.ui.TopNewsFragment;
import app.ui.WelcomeFragment;
import download.DownloadFragment;
import purchases.PlaySubscriptionViewModel;
import saved.SavedArticlesFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * fullscreenView and setControllerActionListener are not declared here and come from the
 * VideoActivity superclass chain.
 */
public class HomeActivity extends VideoActivity
{

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Index value for no live event: while liveEventIndex holds it, the live banner does not rotate.
	 */
	public static final int NO_SELECTION = -1;

	/**
	 * Assigned in onCreate before the connectivity receiver is registered, so the receiver and
	 * onStart can read it.
	 */
	public AppPreferences preferenceManager;
	private ConnectivityReceiver connectivityReceiver;

	public UserRepository userInfo;
	private SubscriptionViewModel subscriptionViewModel;

	private purchases.BillingViewModel billingViewModel;
	public PlaySubscriptionViewModel purchaseViewModel;
	public PipaRepository pipaRepository;

	/**
	 * The tab fragment on screen. Each show method hides it in its transaction, and each ensure
	 * method except the news one hides it while adding a new tab, so it must already be set by
	 * onCreate.
	 */
	private Fragment currentFragment;
	private TopNewsFragment newsFragment;
	private SavedArticlesFragment saveFragment;
	private ScheduleFragment scheduleFragment;
	private NotificationsFragment notificationsFragment;
	private AccountManagementFragment meFragment;

	private ImageView titleLogo;
	private TextView titleText;
	private View liveAlertContainer;
	private TextView liveAlertLabel;
	private TextView liveAlertTitle;

	private BottomNavigationView bottomNavigation;
	/**
	 * Saved under "bottom_nav_selected_id" in onSaveInstanceState and read back in onCreate to
	 * choose which restored fragment becomes currentFragment.
	 */
	private int selectedTabId = R.id.navigation_home;
	/**
	 * Updated by the GdprDialogLiveData observer. While true, tab taps and options items run only
	 * after the GdprDialog calls back.
	 */
	public boolean showMenuDialog = false;

	// Paywall elements.
	private View paywallContainer;
	private Toolbar paywallToolbar;
	private WebView paywallWebView;

	public RuleEngineViewModel pipaViewModel;
	/**
	 * Last value of userInfo.currentUserLive. Null or not playable counts as a guest for the
	 * paywall's login and register callbacks and for the rule engine's login step.
	 */
	public MediaEntity cachedEntity;

	private View subscriptionNotice;
	private TextView meterLabel;
	private Button actionButton;

	public List<PlaySubscription> skuList = new ArrayList<>();
	public boolean shouldCheckUpdate = true;

	// Live events shown in the banner; liveEventIndex is the index of the one showing.
	public List<LiveEventSummary> itemList = new ArrayList<>();
	public int liveEventIndex = NO_SELECTION;

	/**
	 * Registered in onCreate for CONNECTIVITY_ACTION and unregistered only in onDestroy, so it
	 * also runs while the activity is stopped.
	 */
	public class ConnectivityReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// 0 = no connection, 1 = cellular, 2 = wifi
			int connectionType = 2;
			// API 23+ classifies the active network by its capabilities, and older releases
			// classify it by the NetworkInfo type. The same three values result either way.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
				if (nc == null)
					connectionType = 0;
				else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
					connectionType = 1;
				else if (!nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
					connectionType = 0;
			}
			else
			{
				if (activeNetwork == null)
				{
					connectionType = 0;
				}
				else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					connectionType = 1;
				}
				else if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI)
				{
					connectionType = 0;
				}
			}
			preferenceManager.setConnectionType(connectionType);
			// The player's settings take the connection too: in-feed autoplay depends on it.
			app.player.PlayerPrefs.getInstance(context).modeLive.setValue(connectionType);
			// Connectedness comes from NetworkInfo on every API level, even when the type above
			// came from capabilities.
			boolean isConnected = (activeNetwork != null) && activeNetwork.isConnected();
			if (isConnected)
			{
				// Each connect event re-asks the location endpoint, so the GDPR requirement is
				// refreshed whenever the network comes back.
				fetchEuropeLocation();
				// Chromebooks, tablets or the feature flag being off skip the rule repository
				// refresh. The location check above still runs in those cases.
				if (DeviceUtils.isChromebook() || getResources().getBoolean(R.bool.isTablet) || !FeatureFlags.analyticsEnabledAliasTwo) {
					Log.d(TAG, "NetworkReceiver.onReceive() ... skip, Chromebook, tablet, or disabled.");
				} else {
					AppComponents appContainer = AppComponents.getInstance(HomeActivity.this);
					appContainer.pipaRepository.refresh(null);
				}
			}
		}
	}

	private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
		new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(final MenuItem item)
			{
				if (showMenuDialog)
				{
					// switch tabs only after the GDPR confirmation dialog
					new GdprDialog(HomeActivity.this, new Callback()
					{
						@Override
						public void onDone()
						{
							onBottomNavItemSelected(HomeActivity.this, item);
						}
					}).show();
					// Returning true lets the navigation bar mark the item at once, while the
					// fragment switch waits for onDone. If the dialog is dismissed without onDone,
					// the bar and the shown tab can disagree.
					return true;
				}
				return onBottomNavItemSelected(HomeActivity.this, item);
			}
		};

	/**
	 * Static entry point that lets the GDPR callback and other classes reach the private
	 * selectBottomTab.
	 */
	public static boolean onBottomNavItemSelected(HomeActivity home, MenuItem item) {
		return home.selectBottomTab(item);
	}

	private boolean selectBottomTab(MenuItem item) {

		Boolean analyticsEnabled = FeatureFlags.analyticsEnabled;
		if (analyticsEnabled) {
			// The event key is "Bottom_" plus the item's title, so a tab titled "Home" looks up
			// "Bottom_Home". A missing or empty id sends no event.
			String eventId = EventCodes.eventNames.get("Bottom_" + item.getTitle());
			if (eventId != null && !eventId.isEmpty()) {
				AdjustEvent adjustEvent = new AdjustEvent(eventId);
				Adjust.trackEvent(adjustEvent);
			}
		}

		// Hiding is sent only when switching to a different tab; reselecting keeps the fragment
		// active.
		if (selectedTabId != item.getItemId()) {
			if (currentFragment instanceof PlayerFeedListener) {
				((PlayerFeedListener) currentFragment).setActive(false);
			}
		}

		// The id is stored before dispatch. An id matching none of the four tabs is still stored,
		// and false is returned so the bar does not select that item.
		selectedTabId = item.getItemId();
		if (selectedTabId == R.id.navigation_home)
		{
			showNewsFragment();
			analyticsEnabled.booleanValue();
			return true;
		}
		if (selectedTabId == R.id.navigation_save)
		{
			showSaveFragment();
			return true;
		}
		if (selectedTabId == R.id.navigation_schedule)
		{
			showScheduleFragment();
			return true;
		}
		if (selectedTabId == R.id.navigation_me)
		{
			showMeFragment();
			return true;
		}
		return false;
	}

	/**
	 * Callbacks from the paywall content, passed to PipaTemplateLoader for the full-screen
	 * template and to PipaUtils for the banner's action.
	 */
	private PipaJsListener paywallListener = new PipaJsListener()
	{
		@Override
		public void onLogin(String message)
		{
			Intent intent;
			if (cachedEntity == null || !cachedEntity.playable)
				intent = new Intent(HomeActivity.this, LoginActivity.class);
			else
				intent = new Intent(HomeActivity.this, UserProfileActivity.class);
			startActivity(intent);
		}

		@Override
		public void onRegister()
		{
			// Logged-in accounts get no action here, so register is a no-op once cachedEntity is
			// playable.
			if (cachedEntity == null || !cachedEntity.playable) {
				Intent intent = new Intent(HomeActivity.this, SignUpActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void onHidePayWall(String message)
		{
		}

		@Override
		public void onLogout(String message)
		{
		}

		@Override
		public void onCustomEvent()
		{
		}

		@Override
		public void onShowOffer(RawOfferParameters offerParams)
		{
			OfferSubscriptionActivity.startOffer(HomeActivity.this, offerParams, false);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so both
	 * runnables run on the UI thread.
	 */
	public final Handler mainHandler = new Handler();
	/**
	 * Set in observeLiveVideo during onCreate; onStart runs it directly, so it must exist before
	 * the first start.
	 */
	private Runnable liveRefreshTask;
	// Shows the next live event every 5 s (DispatchRunnable 25).
	public final Runnable updateCheckRunnable = new app.core.ProgramTask(this, 25);

	/**
	 * Loads the live page, then re-posts liveRefreshTask, which calls back here. This gives a
	 * reload every minute until onStop removes the pending post.
	 */
	private void scheduleLiveRefresh(LiveVideoViewModel viewModel) {
		viewModel.loadLiveVideoPage();
		mainHandler.postDelayed(liveRefreshTask, DateUtils.MINUTE_IN_MILLIS);
	}

	private void showLiveVideo(List<LiveEventSummary> liveEvents) {
		// Clearing the pending rotation first keeps a new list from leaving two rotation chains
		// queued.
		mainHandler.removeCallbacks(updateCheckRunnable);
		if (liveEvents == null) {
			Log.e(TAG, "liveVideoPage() null, hide");
			liveEventIndex = NO_SELECTION;
			hideLiveAlert();
			return;
		}

		// A new list restarts the rotation at its first event; an empty list hides the banner.
		itemList = liveEvents;
		if (!liveEvents.isEmpty()) {
			liveEventIndex = 0;
			showLiveAlert(liveEvents.get(0).label, liveEvents.get(0).title);
			// The first switch away from event 0 happens after 5000 ms. onStart re-posts with the
			// same delay when an index is still set.
			mainHandler.postDelayed(updateCheckRunnable, 5000);
		} else {
			liveEventIndex = NO_SELECTION;
			hideLiveAlert();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	public void setNotificationCount(int mNotificationCount)
	{
	}

	private void setSavedBadge(int articleCount) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that views inflated afterwards use AppTheme.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.portrait_only))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_home);
		// The player view a video moves to in fullscreen, whose controls act on this activity.
		fullscreenView = findViewById(R.id.fullscreen_player_view);
		fullscreenView.setControllerActionListener(this);

		// Handle a deep link the activity was started with.
		Log.d(TAG, "AAA going to checkDynamicLinks ");
		// Data URI of the launching intent. Null when the activity was opened without a link.
		Uri deepLink = getIntent().getData();
		if (deepLink != null)
		{
			Log.d(TAG, "AAA going to processDeepLinks ");
			// This runs before setupBilling creates pipaViewModel, so a subscription link that
			// starts the activity never requests rules at once. It stays pending until the rules
			// arrive.
			handleDeepLink(deepLink);

		}

		// Set a toolbar to replace the action bar.
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		if (ab != null)
		{
			ab.setDisplayShowTitleEnabled(false);
		}

		titleLogo = toolbar.findViewById(R.id.title_logo);
		titleText = toolbar.findViewById(R.id.title_text);

		// Must come before initLocationState, which reads the saved badge count from it, and
		// before the receiver that writes to it is registered.
		preferenceManager = AppPreferences.getInstance(this);
		initLocationState();

		new GdprDialogLiveData((SharedPreferences) preferenceManager.sharedPreferences, false)
			.observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean shown)
			{
				setGdprDialogShown(shown);
			}
		});

		AppComponents appContainer = AppComponents.getInstance(getApplicationContext());

		pipaRepository = appContainer.pipaRepository;

		userInfo = appContainer.localRepository;
		// LiveData delivers the latest account once the activity is started, so onAccountChanged
		// also runs for an account that was already known.
		userInfo.currentUserLive.observe(this, new Observer<MediaEntity>() {
			@Override
			public void onChanged(MediaEntity newAccount) {
				onAccountChanged(newAccount);
			}
		});

		// Created here because onStart's review check calls it.
		subscriptionViewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
		// Runs after pipaRepository and userInfo are set, because its observers end in
		// requestRules and handlePurchases, which read both.
		setupBilling(appContainer);

		NotificationsViewModel notificationsViewModel =
				new ViewModelProvider(this, new ViewModelFactory(AppComponents.getInstance(this).apiRepository, 0)).get(NotificationsViewModel.class);

		notificationsViewModel.notifications.observe(this, new Observer<List<NotificationEntity>>() {
			@Override
			public void onChanged(List<NotificationEntity> notifications) {
				updateNotificationBadge(notifications);
			}
		});

		// Fetches the notifications from the server into the database (DispatchRunnable 26).
		new app.core.ProgramTask(notificationsViewModel, 26).run();

		bottomNavigation = findViewById(R.id.navigation);
		bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

		// After recreation the fragment manager re-adds the tab fragments itself, so the fields
		// are looked up again by the tags used when adding them. A tab never opened before
		// recreation stays null and is created on first selection. For example, a saved schedule
		// id makes scheduleFragment current. Any id outside home, save and schedule falls to
		// meFragment.
		if (savedInstanceState != null)
		{
			selectedTabId = savedInstanceState.getInt("bottom_nav_selected_id");
			newsFragment = (TopNewsFragment) getSupportFragmentManager().findFragmentByTag("NewsTopFragment");
			saveFragment = (SavedArticlesFragment) getSupportFragmentManager().findFragmentByTag(SavedArticlesFragment.TAG);
			scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("HomeShowsFragment");
			notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("HomeNotificationsFrgmnt");
			meFragment =(AccountManagementFragment) getSupportFragmentManager().findFragmentByTag(AccountManagementFragment.TAG);

			if (selectedTabId == R.id.navigation_home)
			{
				currentFragment = newsFragment;
			}
			else if (selectedTabId == R.id.navigation_save)
			{
				currentFragment = saveFragment;
			}
			else if (selectedTabId == R.id.navigation_schedule)
			{
				currentFragment = scheduleFragment;
			}
			else
			{
				currentFragment = meFragment;
			}
		}
		else
		{
			// On a fresh start the news tab is the only fragment and is added without hiding
			// anything.
			ensureNewsFragment();
			currentFragment = newsFragment;

		}

		// Each push or pop of the back stack recomputes which fragment's player is active.
		getSupportFragmentManager().addOnBackStackChangedListener(this::refreshCurrentFragment);

		// IntentFilter for detecting when the network state changes
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new ConnectivityReceiver();
		registerReceiver(connectivityReceiver, filter);

		liveAlertContainer = findViewById(R.id.live_alert_container);
		// A tap on the banner opens the live stream over the tabs, titled with the live string
		// resource.
		liveAlertContainer.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				showLiveStreamFragment(getString(R.string.live));
			}
		});
		liveAlertLabel = findViewById(R.id.live_label);
		liveAlertTitle = findViewById(R.id.news_title);
		// Only the container is hidden. A later showLiveAlert, such as the one for a new live
		// list, makes it visible again.
		findViewById(R.id.hide_label).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				liveAlertContainer.setVisibility(View.GONE);
			}
		});

		// live stream alert banner
		observeLiveVideo();

		// Created before onStart and onResume, which both query it.
		appUpdateManager = AppUpdateManagerFactory.create(this);

		// Rule results observed in setupBilling reach handleRuleResponse only once the activity is
		// started, so the paywall views set up here are in place by then.
		setupPaywallTemplate();

		// A notification tap starts this activity with the article or live stream to show. A
		// recreated activity already has that screen on its back stack.
		if (savedInstanceState == null)
		{
			handleNotificationIntent(getIntent());
		}
	}

	/**
	 * Opens what a notification carries (MyFirebaseMessagingService): the live stream, or the
	 * article of extra_article_id.
	 */
	private void handleNotificationIntent(Intent intent)
	{
		if (intent.getBooleanExtra("IS_LIVE_STREAM", false))
		{
			showLiveStreamFragment(intent.getStringExtra("extra_toolbar_title"));
			return;
		}
		// -1 marks the extra as absent. An intent with neither the live flag nor an article id
		// opens nothing. When the live flag is set, it wins and the article id is ignored.
		long articleId = intent.getLongExtra("extra_article_id", -1L);
		if (articleId != -1L)
		{
			// Notifications pass no link, so the detail screen gets a null link.
			showArticleDetail(articleId, intent.getStringExtra("referrer"), null,
					intent.getBooleanExtra("extra_clear_notif", false));
		}
	}

	private void observeLiveVideo() {
		// ViewModelProvider keeps the same view model across configuration changes, so a rotated
		// activity keeps observing the same live data.
		AppComponents appC = AppComponents.getInstance(getApplicationContext());
		LiveVideoViewModelFactory liveFactory = new LiveVideoViewModelFactory(appC.apiRepository, appC.localRepository, 0);
		LiveVideoViewModel liveStreamViewModel =
				new ViewModelProvider(this, liveFactory).get(LiveVideoViewModel.class);
		// The runnable captures this view model. The refresh chain started in onStart keeps
		// reloading it.
		liveRefreshTask = new Runnable() {
			@Override
			public void run() {
				scheduleLiveRefresh(liveStreamViewModel);
			}
		};

		liveStreamViewModel.pageData.observe(this, new Observer<List<LiveEventSummary>>() {
			@Override
			public void onChanged(List<LiveEventSummary> liveEvents) {
				showLiveVideo(liveEvents);
			}
		});
	}

	private void updateFullscreenFragment(MediaEntity postState) {
		// playable separates a logged-in account from a guest.
		if (postState.playable) {
			// close the welcome page
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_fullscreen) instanceof WelcomeFragment) {
				// popBackStack reverses the newest back stack entry, which is the welcome page's
				// when it is the fragment in the fullscreen container.
				getSupportFragmentManager().popBackStack();
			}
		} else { // guest
			// open the welcome page on top
			WelcomeFragment fullscreenFragment = new WelcomeFragment();

			// The page is added on top rather than replacing anything, and it goes on the back
			// stack, so back or a later login removes it.
			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_container_fullscreen, fullscreenFragment, WelcomeFragment.TAG)
			.addToBackStack(WelcomeFragment.TAG)
			.commit();
		}
	}

	/**
	 * Bring up the Me tab.
	 */
	private void showMeFragment() {
		// The first selection creates the tab via ensureMeFragment, which hides the old tab in the
		// same transaction. Later selections only swap visibility.
		if (meFragment == null) {
			ensureMeFragment();
		} else if (currentFragment != meFragment)
		{
			// currentFragment must still hold the previous tab during the transaction, which is
			// why it is reassigned only afterwards.
			getSupportFragmentManager().beginTransaction().hide(currentFragment).show(meFragment).commit();
		}

		currentFragment = meFragment;
	}

	/**
	 * Bring up the Saved tab.
	 */
	private void showSaveFragment()
	{
		if (saveFragment == null) {
			ensureSaveFragment();
		}
		else if (currentFragment != saveFragment)
		{
			getSupportFragmentManager().beginTransaction().hide(currentFragment).show(saveFragment).commit();
		}
		currentFragment = saveFragment;
	}

	/**
	 * Bring up the News tab.
	 */
	private void showNewsFragment() {
		if (newsFragment == null)
		{
			ensureNewsFragment();
		}
		else if (currentFragment != newsFragment)
		{
			getSupportFragmentManager().beginTransaction().hide(currentFragment).show(newsFragment).commit();
			// The news tab's player is re-activated only when switching back to it.
			// selectBottomTab deactivated it when the user left.
			newsFragment.setActive(true);
		}
		currentFragment = newsFragment;
	}

	private void showScheduleFragment()
	{
		if (scheduleFragment == null)
		{
			ensureScheduleFragment();
		}
		else if (currentFragment != scheduleFragment)
		{
			getSupportFragmentManager().beginTransaction().hide(currentFragment).show(scheduleFragment).commit();
		}
		currentFragment = scheduleFragment;
	}

	/**
	 * The null check and the creation run under the activity's lock as one step. The
	 * AccountManagementFragment.TAG tag is what onCreate looks up after recreation.
	 */
	private void ensureMeFragment()
	{
		synchronized (this)
		{
			if (meFragment == null)
			{
				meFragment = new AccountManagementFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, meFragment, AccountManagementFragment.TAG)
						.hide(currentFragment)
						.commit();
			}
		}
	}

	private void ensureSaveFragment()
	{
		synchronized (this)
		{
			if (saveFragment == null)
			{
				saveFragment = new SavedArticlesFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, saveFragment, SavedArticlesFragment.TAG)
						.hide(currentFragment)
						.commit();
			}
		}
	}

	private void ensureNewsFragment()
	{
		synchronized (this)
		{
			if (newsFragment == null)
			{
				// The "NewsTopFragment" tag must match the lookup in onCreate's restore branch.
				newsFragment = new TopNewsFragment();
				Bundle args = new Bundle();
				args.putInt("top_category", 1);
				newsFragment.setArguments(args);
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newsFragment, "NewsTopFragment").commit();
			}
		}
	}

	private void ensureScheduleFragment()
	{
		synchronized (this)
		{
			if (scheduleFragment == null)
			{
				// "HomeShowsFragment" must match the lookup in onCreate's restore branch.
				scheduleFragment = ScheduleFragment.newInstance();

				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, scheduleFragment, "HomeShowsFragment")
						.hide(currentFragment)
						.commit();
			}
		}
	}

	/**
	 * Opens an article over the tabs, in the outside container, on the back stack. referrer names
	 * the screen it was opened from ("home", "search/cats", "notification" ...).
	 */
	public void showArticleDetail(long articleId, String referrer, String link, boolean clearNotification)
	{
		// The keys extra_article_id, extra_clear_notif and referrer are the same names
		// handleNotificationIntent reads from a notification intent.
		Bundle args = new Bundle();
		args.putLong("extra_article_id", articleId);
		args.putBoolean("extra_clear_notif", clearNotification);
		args.putString("referrer", referrer);
		args.putString("extra_LINKURL", link);
		showSecondaryFragment(ArticleDetailFragment.class, args);
	}

	/**
	 * Opens the program page of a channel category over the tabs.
	 */
	public void showChannelProgram(int categoryId, String path, String name, String fallbackUrl)
	{
		Bundle args = new Bundle();
		args.putInt("extra_category_id", categoryId);
		args.putString("extra_category_path", path);
		args.putString("extra_category_name", name);
		args.putString("extra_fallback_url", fallbackUrl);
		showSecondaryFragment(ChannelProgramFragment.class, args);
	}

	/**
	 * Opens the live stream over the tabs, with title in its toolbar.
	 */
	public void showLiveStreamFragment(String title)
	{
		Bundle args = new Bundle();
		args.putString("extra_toolbar_title", title);
		showSecondaryFragment(LiveVideoFragment.class, args);
	}

	/**
	 * Opens the downloads over the tabs.
	 */
	public void showSecondaryFragment()
	{
		showSecondaryFragment(DownloadFragment.class, null);
	}

	/**
	 * Each call adds a new, untagged instance on top of whatever the outer container holds.
	 * Because the transaction is on the back stack, back and the Up button's popFullscreenFragment
	 * remove one screen at a time.
	 */
	private void showSecondaryFragment(Class<? extends Fragment> fragmentClass, Bundle args)
	{
		// refreshCurrentFragment, the back stack listener, hides the tab's video while it shows.
		getSupportFragmentManager().beginTransaction()
				.setReorderingAllowed(true)
				.add(R.id.fragment_container_outside, fragmentClass, args, null)
				.addToBackStack(null)
				.commit();
	}

	public void hideSubscriptionNotice() {
		// subscriptionNotice is only set in setupSubscriptionNotice under the same feature flag
		// that guards requestRules, its caller here.
		subscriptionNotice.setVisibility(View.GONE);
	}

	public void showLiveAlert(String label, String title) {
		liveAlertContainer.setVisibility(View.VISIBLE);
		liveAlertLabel.setText(label);
		// The title is HTML-rendered, so markup in the live event title shows as formatting.
		liveAlertTitle.setText(Html.fromHtml(title));
	}

	public void hideLiveAlert() {
		liveAlertContainer.setVisibility(View.GONE);
	}

	/**
	 * Opens the Me tab after a successful login started from the paywall rules.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 12 is the request code handleRuleResponse uses for its login screen. Selecting the item
		// runs navigationListener, so the GDPR dialog can still come first.
		if (resultCode == Activity.RESULT_OK && requestCode == 12)
		{
			bottomNavigation.setSelectedItemId(R.id.navigation_me);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Each resume asks whether a flexible update finished downloading, so the restart prompt
		// comes back on return until the update is installed.
		appUpdateManager
				.getAppUpdateInfo()
				.addOnSuccessListener(appUpdateInfo -> showUpdateIfDownloaded(appUpdateInfo));

	}

	private void showUpdateIfDownloaded(AppUpdateInfo appUpdateInfo)
	{
		// 11: the update has been downloaded
		if (appUpdateInfo.installStatus() == 11)
		{
			showUpdateSnackbar();
		}
	}

	private void startUpdateFlowIfAvailable(AppUpdateInfo appUpdateInfo)
	{
		// 2: update available, 0: flexible update type
		if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0))
		{
			startUpdateFlow(appUpdateInfo);
		}
	}

	private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
		try
		{
			// Update type 0 and request code 1 are passed to the Play Core flow. onActivityResult
			// acts only on code 12.
			appUpdateManager.startUpdateFlowForResult(
					appUpdateInfo,
					0,
					this,
					1);
		}
		catch (IntentSender.SendIntentException e)
		{
			e.printStackTrace();
		}
	}

	public AppUpdateManager appUpdateManager;

	@Override
	protected void onStart()
	{
		super.onStart();

		// The same timestamp drives the update and review checks and is what gets stored.
		final long now = Calendar.getInstance().getTimeInMillis();

		// Check for an app update at most once a day
		if (now - preferenceManager.getLastOpenTime() > DateUtils.DAY_IN_MILLIS)
		{
			preferenceManager.setLastOpenTime(now);
			appUpdateManager.getAppUpdateInfo()
			.addOnSuccessListener(appUpdateInfo -> startUpdateFlowIfAvailable(appUpdateInfo));
		}

		// Ask for an in-app review at most every 90 days
		if (FeatureFlags.reviewEnabled && now - preferenceManager.getLastReviewTime() > 7776000000L) {
			// The review time is saved only when the review flow request succeeds, in
			// handleReviewResult. A failed or ineligible attempt leaves it unchanged, so the next
			// start asks again.
			subscriptionViewModel.checkReview(now, isEligible -> requestInAppReview(now, isEligible));
		}

		// Loads live data at once and schedules the next load a minute later. onStop cancels the
		// chain.
		liveRefreshTask.run();

		// The banner rotation removed in onStop resumes for the events still shown.
		if (liveEventIndex != NO_SELECTION) {
			mainHandler.postDelayed(updateCheckRunnable, 5000);
		}
	}

	private void requestInAppReview(long reviewTime, boolean isEligible) {

	    if (!isEligible) {
	    	return;
		}

        // The review manager is created per request and passed to handleReviewResult to launch the
        // flow.
        ReviewManager manager = ReviewManagerFactory.create(HomeActivity.this);
        manager.requestReviewFlow().addOnCompleteListener(task -> handleReviewResult(reviewTime, manager, task));
	}

	private void onRestartClicked(View v)
	{
		// Installs the downloaded update, which restarts the app.
		appUpdateManager.completeUpdate();
	}

	private void handleDeepLink(Uri uri)
	{
		String appLinkData = uri.toString();
		Log.i(TAG, "App Link Data: " + appLinkData);
		if (TextUtils.isEmpty(appLinkData)) {
			return;
		}

		// Group 2 holds the 6 to 9 digit article id. For example, an applinks path ending in
		// story_1234567.html gives 1234567.
		boolean shouldHandleLink = tryOpenArticleLink(appLinkData,
				"eetapp://applinks/(.*)_(\\d{6,9}).html(.*)", 2, "facebookDeepLink " +appLinkData);
		// The second pattern runs only when the first found no id. Its id is in group 3, because
		// the host label and the path take groups 1 and 2.
		if (shouldHandleLink)
		{
			tryOpenArticleLink(appLinkData,
					"https*://(link|www).news.example/(.*)_(\\d{6,9}).html(.*)", 3, "DeepLink " + appLinkData);
		}

		// Processing continues even after an article opened, so the same link is still checked for
		// the subscription page.
		Uri data = Uri.parse(appLinkData);
		String urlPath = data.getPath();
		if (urlPath == null) {
			return;
		}
		String lastSegment = data.getLastPathSegment();
		String pageName = lastSegment;

		// Only the exact host and a last path segment of open_subscription_page.html count. Query
		// parameters do not affect the match.
		boolean isSubscription = "link.news.example".equalsIgnoreCase(data.getHost())
				&& "open_subscription_page.html".equals(pageName);

		// Overwritten on every link, so a non-subscription link clears a subscription request
		// still pending from an earlier one.
		openSubscriptionPage = isSubscription;

		if (isSubscription) {
			deepLinkUrl = appLinkData;

			// pipaViewModel is null when subscriptions are disabled, and its rules are null until
			// the repository delivers them. In both cases the flag and URL stay set for the next
			// requestRules call.
			if (pipaViewModel == null || pipaViewModel.currentResponse == null) {
				// rules are loaded later, once the subscriptions are known
			} else {
				// Only a view model that already holds rules is asked at once. Otherwise the
				// pending flag is consumed when the rules arrive and loadHomeFeed runs.
				requestRules();
			}
		} else if ("/epochtv".equalsIgnoreCase(urlPath)) {
			// nothing to do
		}
	}

		/**
		 * Returns true when no id was found, so the caller may try the next pattern. It returns
		 * false as soon as the id group is non-empty, even if parsing or launching then threw,
		 * which is only logged. A failure while compiling or matching the pattern also returns
		 * true.
		 */
		private boolean tryOpenArticleLink(String appLinkData, String regex, int idGroup, String from) {
			boolean shouldHandleLink = true;

			try
			{
				final Pattern pattern = Pattern.compile(regex);
				final Matcher matcher = pattern.matcher(appLinkData);

				// A group that took no part in the match yields null, which is treated like an
				// empty id.
				String letters = matcher.find() ? matcher.group(idGroup) : "";
				if (letters != null && !letters.isEmpty())
				{
					try {
						long articleId = Long.parseLong(letters);

						ArticleDetailActivity.launchArticle(this, articleId, appLinkData, false, false, from);
					} catch (Exception tryNextGroup) {
						Log.e(TAG, "" + tryNextGroup.getMessage());
						tryNextGroup.printStackTrace();
					}
					shouldHandleLink = false;
				}
			}
			catch (Exception matchFailed)
			{
			}

			return shouldHandleLink;
		}

		/**
		 * A pending subscription request set by handleDeepLink and consumed by the next
		 * requestRules call, which adds the "subscription" tag and the link's tracking tags.
		 */
		private boolean openSubscriptionPage = false;
		private String deepLinkUrl = null;

	/**
	 * An intent delivered to the running activity gets both deep-link and notification handling.
	 * onCreate skips the notification part on recreation.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Uri deepLink = intent.getData();
		if (deepLink != null)
		{
			handleDeepLink(deepLink);
		}
		handleNotificationIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The super result is returned straight away. When the dialog is needed,
		// handleHomeMenuItem runs later from onDone.
		if (showMenuDialog)
		{
			new GdprDialog(this, new Callback() {
				@Override
				public void onDone()
				{
					handleHomeMenuItem(item);
				}
			}).show();
		}
		else
		{
			handleHomeMenuItem(item);
		}
		return super.onOptionsItemSelected(item);
	}

	public void handleHomeMenuItem(MenuItem item) {
		// Only the Up button is handled. It pops one screen from the outer container.
		if (item.getItemId() == android.R.id.home)
		{
			popFullscreenFragment();
		}
	}

	private void popFullscreenFragment()
	{
		// With no secondary screen open, Up does nothing.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside) != null)
		{
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Priority goes fullscreen container first, then outer container, then the tabs. A player in
	 * the fullscreen container is activated without touching the others. An outer screen
	 * deactivates the tab container's player and activates its own. With both empty, the main
	 * toolbar is restored as the action bar, title hidden as in onCreate, and the current tab's
	 * player resumes.
	 */
	private void refreshCurrentFragment()
	{
		Fragment fullscreenFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_fullscreen);
		if (fullscreenFragment instanceof PlayerFeedListener)
		{
			((PlayerFeedListener) fullscreenFragment).setActive(true);
		}
		else
		{
			Fragment outsideFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
			if (outsideFragment != null)
			{
				Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				if (containerFragment instanceof PlayerFeedListener)
				{
					((PlayerFeedListener) containerFragment).setActive(false);
				}
				if (outsideFragment instanceof PlayerFeedListener)
				{
					((PlayerFeedListener) outsideFragment).setActive(true);
				}
			}
			else
			{
				setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
				if (getSupportActionBar() != null)
				{
					getSupportActionBar().setDisplayShowTitleEnabled(false);
				}
				if (currentFragment instanceof PlayerFeedListener)
				{
					((PlayerFeedListener) currentFragment).setActive(true);
				}
			}
		}
	}

	private void showUpdateSnackbar() {

		// The snackbar stays until acted on and is anchored above the bottom navigation so the bar
		// does not cover it.
		Snackbar snackbar = Snackbar
				.make(findViewById(R.id.overview_coordinator_layout),
						R.string.update_has_just_been_downloaded, Snackbar.LENGTH_INDEFINITE);

		snackbar
				.setAction(R.string.restart, this::onRestartClicked)
				.setAnchorView(findViewById(R.id.navigation));

		snackbar.show();
	}

	private void setupPaywallTemplate() {
		// Views used by the full-screen template case of handleRuleResponse. The toolbar's close
		// icon hides the whole container.
		paywallContainer = findViewById(R.id.template_coordinator_layout);

		paywallToolbar = (Toolbar) findViewById(R.id.toolbar_paywall_template);
		paywallToolbar.setNavigationIcon(R.drawable.ic_close_24dp);
		paywallToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paywallContainer.setVisibility(View.GONE);
			}
		});

		paywallWebView = (WebView) findViewById(R.id.web_view_pipa_template);
		// The WebView starts hidden. PipaTemplateLoader receives it along with the container when
		// a template is shown, and JavaScript is enabled for the template page.
		paywallWebView.setVisibility(View.GONE);
		WebChromeClient browserClientTemp = new WebChromeClient();
		paywallWebView.setWebChromeClient(browserClientTemp);
		paywallWebView.getSettings().setJavaScriptEnabled(true);
		paywallWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
	}

	private void initLocationState() {
		setSavedBadge(preferenceManager.getSavedBadgeCount());
	}

	private void updateNotificationBadge(List<NotificationEntity> notifications) {
		if (notifications == null) {
			return;
		}
		// For example, 5 notifications with 2 read give a count of 3. A null list leaves the count
		// as it was.
		int unreadCount = 0;
		for (NotificationEntity notification : notifications) {
			if (!notification.read) {
				unreadCount++;
			}
		}
		setNotificationCount(unreadCount);
	}

	/**
	 * Asks the location endpoint whether the user is in Europe; if so and GDPR
	 * has not been accepted yet, the confirmation dialog is required.
	 */
	private void fetchEuropeLocation() {
		// ResponseHandler's EU mode sets showMenuDialog and the pref_show_gdpr_dialog preference,
		// which onResume observes.
		new Retrofit.Builder()
				.baseUrl("https://www.geo.example/")
				.client(ApiClient.getInstance().client)
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(LocationAPI.class)
				.checkEuropeLocation()
				.enqueue(new ResponseHandler<ResponseBody>(this, 3));
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The receiver stays registered through onStop, so preferences keep tracking the
		// connection while the activity is in the background.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The key matches the read in onCreate's restore branch.
		outState.putInt("bottom_nav_selected_id", selectedTabId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops both the one-minute reload and the banner rotation. onStart restarts the reload
		// and, if an event index is set, the rotation.
		mainHandler.removeCallbacks(liveRefreshTask);
		mainHandler.removeCallbacks(updateCheckRunnable);
	}

	private void setGdprDialogShown(Boolean shown) {
		showMenuDialog = shown;
	}

	private void handleRuleResponse(FlowNodeState ruleAction) {
		if (ruleAction == null) {
			return;
		}

		// Each case handles one node id, and an id with no case, such as 2, changes nothing.
		switch (ruleAction.nodeId) {
			case 0: { // no paywall: hide the banner
				if (subscriptionNotice != null && subscriptionNotice.getVisibility() == View.VISIBLE) {
					subscriptionNotice.setVisibility(View.GONE);
				}
				break;
			}
			case 1: { // banner
				PipaOfferParameters template = ruleAction.node;
				// A template with a kind uses its html as given. Without one, $1 and $2 are
				// replaced by param1 and param2. For example, "You have $1 of $2 free articles"
				// with 3 and 10 reads "You have 3 of 10 free articles".
				String templateMessage = !TextUtils.isEmpty(template.kind) ? template.html
						: template.html
							.replace("$1", String.valueOf(pipaViewModel.param1))
							.replace("$2", String.valueOf(pipaViewModel.param2));
				showSubscriptionBanner(templateMessage, template);
				break;
			}
			case 3: { // full screen template
				PipaTemplateLoader.loadTemplate(this, paywallListener,
					paywallContainer, paywallWebView,
					ruleAction.node,
					() -> paywallContainer.setVisibility(View.GONE)
				);
				// The close toolbar appears only for a node marked visited. Otherwise it stays
				// hidden over the template.
				if (ruleAction.visited) {
					paywallToolbar.setVisibility(View.VISIBLE);
				} else {
					paywallToolbar.setVisibility(View.GONE);
				}
				break;
			}
			case 4: { // login screen
				// Only guests are sent to login. Its result code 12 makes onActivityResult open
				// the Me tab.
				if (cachedEntity == null || !cachedEntity.playable) {
					startActivityForResult(
						new Intent(this, LoginActivity.class),
					12);
				}
				break;
			}
			case 5: { // offer
				OfferSubscriptionActivity.startOffer(this, ruleAction.node, false);
				break;
			}
		}
	}

	private void handleReviewResult(long reviewTime, ReviewManager manager, Task<ReviewInfo> task)
	{
		if (task.isSuccessful())
		{
			// The time is stored before the flow launches, so an accepted request counts toward
			// the 90-day gap whether or not the user leaves a review.
			preferenceManager.saveReviewTime(reviewTime);
			// We got the ReviewInfo object
			ReviewInfo reviewInfo = task.getResult();
			manager.launchReviewFlow(this, reviewInfo);
		}
	}

	/**
	 * Sends each product of each purchase to the subscription server with the account's token and
	 * the device id. HomeActivityObserver calls it with the purchases to record.
	 */
	public void handlePurchases(List<Purchase> purchases, MediaEntity account) {
		if (purchases == null || account == null) {
			return;
		}
		for (Purchase purchase : purchases) {
			// One verification per product. A purchase carrying two products makes two calls with
			// the same token and purchase time.
			for (String productId : purchase.getSkus()) {
				purchaseViewModel.verifySubscription(account.author, userInfo.getDeviceId(), productId, purchase.getPurchaseToken(), purchase.getPurchaseTime());
			}
		}
	}

	private void recordBillingPurchases(MediaEntity account) {
		if (!FeatureFlags.analyticsEnabledAliasTwo) {
			return;
		}
		Log.d(TAG, "AAA billingClientLifecycle: " + billingClientLifecycle);
		// Uses the purchases LiveData's current value. A null value makes handlePurchases return
		// without a call. billingClientLifecycle is set in setupBilling under the same flag, so it
		// is present here.
		handlePurchases(billingClientLifecycle.purchases.getValue(), account);
	}
	public BillingClientLifecycle billingClientLifecycle;

	private void onAccountChanged(MediaEntity account) {
		// A null account is still stored, so the paywall callbacks treat the user as a guest.
		cachedEntity = account;
		// A null account leaves the welcome page and purchase records untouched.
		if (cachedEntity != null) {
			// Logging in closes the welcome page only when it is the fragment in the fullscreen
			// container. A guest account adds it on top.
			updateFullscreenFragment(cachedEntity);
			recordBillingPurchases(cachedEntity);
		}
	}

	private void setupBilling(AppComponents appContainer) {
		// With the flag off, pipaViewModel, the subscription notice views and the billing objects
		// all stay null. Every method that uses them checks the same flag first.
		if (!FeatureFlags.analyticsEnabledAliasTwo) {
			return;
		}

		pipaViewModel = new ViewModelProvider(this).get(RuleEngineViewModel.class);
		pipaViewModel.requestGate.observe(this, new Observer<FlowNodeState>()
		{
			@Override
			public void onChanged(FlowNodeState ruleAction) {
				handleRuleResponse(ruleAction);
			}
		});

		// The notice views are looked up before any rule result can be delivered to
		// showSubscriptionBanner.
		setupSubscriptionNotice();

		billingViewModel = new ViewModelProvider(this).get(purchases.BillingViewModel.class);
		purchaseViewModel = new ViewModelProvider(this).get(PlaySubscriptionViewModel.class);
		billingClientLifecycle = appContainer.billingLifecycle;
		// Purchase updates (mode 0) and the subscription list (mode 1): HomeActivityObserver records
		// unacknowledged or unknown purchases, and on a subscription change reloads the rules,
		// which calls loadHomeFeed.
		billingClientLifecycle.purchases.observe(this, new HomeActivityObserver(this, 0));
		billingViewModel.subscriptions.observe(this, new HomeActivityObserver(this, 1));
	}
	private void setupSubscriptionNotice() {
		subscriptionNotice = findViewById(R.id.subscription_notice);
		// The close button only hides the notice. The next rule result may show it again.
		subscriptionNotice.findViewById(R.id.btnClose).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				subscriptionNotice.setVisibility(View.GONE);
			}
		});
		meterLabel = (TextView) subscriptionNotice.findViewById(R.id.meter_label);
		actionButton = (Button) subscriptionNotice.findViewById(R.id.bt_action);
	}

	private void showSubscriptionBanner(String message, PipaOfferParameters template) {
		// The "subscribe-banner" kind hides the close button, so that banner cannot be dismissed
		// by hand.
		subscriptionNotice.findViewById(R.id.btnClose).setVisibility(
			"subscribe-banner".equals(template.kind) ? View.GONE : View.VISIBLE);

		try {
			// Fills meterLabel and actionButton from the message and template and wires the button
			// to paywallListener.
			PipaUtils.prepareStickyCountDownAction(paywallListener, meterLabel, actionButton, message, template);
			// The notice becomes visible only if prepareStickyCountDownAction returns without
			// throwing.
			subscriptionNotice.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the home-page rules (RuleObserver stores them in pipaViewModel first); the outcome
	 * arrives through pipaViewModel.requestGate.
	 */
	public static void loadHomeFeed(HomeActivity home) {
		home.requestRules();
	}

	private void requestRules() {

		if (!FeatureFlags.analyticsEnabledAliasTwo) {
			return;
		}
		// The old banner is hidden first, so it stays hidden if the new rules choose no banner.
		hideSubscriptionNotice();
		ArrayList<String> requestTags = new ArrayList<>();
		requestTags.add("home-page");
		if (openSubscriptionPage) {
			requestTags.add("subscription");

			// tag the request with the tracking parameters of the deep link
			if (!TextUtils.isEmpty(deepLinkUrl)) {
				Uri u = Uri.parse(deepLinkUrl);
				// For example, if trackingParams contains "utm_source" and the link carries
				// utm_source=mail, the tags become home-page, subscription, utm_source and
				// utm_source_mail. Parameters absent or empty in the link add nothing.
				for (String name : FeatureFlags.trackingParams) {
					String d = u.getQueryParameter(name);
					if (!TextUtils.isEmpty(d)) {
						requestTags.add(name);
						requestTags.add(name + "_" + d);
					}
				}
			}
		}
		// pipaViewModel is non-null here because it is created under the same feature flag that
		// guards this method.
		pipaViewModel.executeRule2((RuleContext) pipaRepository.ruleContext.getValue(), pipaViewModel.currentResponse, userInfo.currentUser, userInfo, 0L, "", requestTags, null);
		// The pending request is cleared after one run, so later reloads, such as those after a
		// subscription change, send only "home-page".
		if (openSubscriptionPage) {
			openSubscriptionPage = false;
			deepLinkUrl = null;
		}
	}
}
