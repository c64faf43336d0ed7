package com.lorlevex.news.features;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AnalyticsEvents;
import com.lorlevex.news.AppConfig;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.PreferenceLiveData;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.PurchaseTracker;
import com.lorlevex.news.common.OnViewClickListener;
import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.db.entities.PostState;
import com.lorlevex.news.db.entities.SubscriptionEntity;
import com.lorlevex.news.di.AppContainer;
import com.lorlevex.news.features.articledetails.ArticleDetailActivity;
import com.lorlevex.news.features.home.CommentActionListener;
import com.lorlevex.news.features.home.FullscreenChatFragment;
import com.lorlevex.news.features.home.NewsFragment;
import com.lorlevex.news.features.home.SubscriptionViewModel;
import com.lorlevex.news.features.home.dialog.ConfirmDialog;
import com.lorlevex.news.features.live.LiveStreamFactory;
import com.lorlevex.news.features.live.LiveStreamSummary;
import com.lorlevex.news.features.live.LiveStreamViewModel;
import com.lorlevex.news.features.live.LiveVideoActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.me.MeFragment;
import com.lorlevex.news.features.notifications.NotificationsFragment;
import com.lorlevex.news.features.notifications.NotificationsViewModel;
import com.lorlevex.news.features.saved.SaveFragment;
import com.lorlevex.news.features.schedule.ScheduleFragment;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.features.video.VideoPlayerViewModel;
import com.lorlevex.news.offer.OfferSubscriptionActivity;
import com.lorlevex.news.paywall.PaywallBanner;
import com.lorlevex.news.paywall.PaywallContent;
import com.lorlevex.news.paywall.PaywallListener;
import com.lorlevex.news.paywall.PaywallTemplate;
import com.lorlevex.news.paywall.RulesViewModel;
import com.lorlevex.news.paywall.SubscriptionUtils;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.pipa.server.PipaRepository;
import com.lorlevex.news.repository.ChatRepository;
import com.lorlevex.news.server.LocationAPI;
import com.lorlevex.news.server.response.LiveStreamResponse;
import com.lorlevex.news.utils.DeviceUtils;
import com.lorlevex.news.utils.HttpClientFactory;
import com.lorlevex.news.utils.OnConfirmListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeActivity extends AppCompatActivity
{

	private static final String TAG = HomeActivity.class.getSimpleName();

	private AppPreferences appSettings;
	private ConnectivityReceiver connectivityReceiver;

	private ChatRepository accountViewModel;
	private SubscriptionViewModel subscriptionViewModel;

	private BillingViewModel billingViewModel;
	private PipaRepository pipaRepository;

	private Fragment currentFragment;
	private NewsFragment newsFragment;
	private SaveFragment saveFragment;
	private ScheduleFragment scheduleFragment;
	private NotificationsFragment notificationsFragment;
	private MeFragment meFragment;

	private ImageView titleLogo;
	private TextView titleText;
	private View liveAlertContainer;
	private TextView liveAlertTitle;

	private BottomNavigationView bottomNavigation;
	private int selectedTabId = R.id.navigation_home;
	private boolean gdprDialogShown = false;

	// Paywall elements.
	private View paywallContainer;
	private Toolbar paywallToolbar;
	private WebView paywallWebView;

	private RulesViewModel rulesViewModel;
	private PostState currentAccount;

	private View subscriptionNotice;
	private TextView meterLabel;
	private Button actionButton;

	private VideoPlayerViewModel templateViewModel;
	private List<SubscriptionEntity> subscriptions = new ArrayList<>();
	private boolean firstSubscriptionLoad = true;

	public class ConnectivityReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// 0 = no connection, 1 = cellular, 2 = wifi
			int connectionType = 2;
			// Cellular is checked before Wi-Fi, so a network with both transports reports 1. Any
			// other transport, such as Ethernet, reports 0.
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
			appSettings.setConnectionType(connectionType);
			// Connectedness always uses the legacy NetworkInfo, even on versions that take the
			// type from NetworkCapabilities.
			boolean isConnected = (activeNetwork != null) && activeNetwork.isConnected();
			if (isConnected)
			{
				fetchEuropeLocation();
				// Subscription data is refreshed only on phones with the subscription flag on,
				// matching the checks elsewhere in this class.
				if (DeviceUtils.isChromebook() || getResources().getBoolean(R.bool.isTablet) || !AppConfig.FeatureFlags.subscriptionsEnabled) {
					Log.d(TAG, "NetworkReceiver.onReceive() ... skip, Chromebook, tablet, or disabled.");
				} else {
					AppContainer appContainer = AppContainer.from(HomeActivity.this);
					appContainer.pipaRepository().refresh(null);
				}
			}
		}
	}

	private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
		new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(final MenuItem item)
			{
				if (gdprDialogShown)
				{
					// switch tabs only after the GDPR confirmation dialog
					new ConfirmDialog(HomeActivity.this, new OnConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							selectBottomTab(item);
						}
					}).show();
					// Returning true marks the item selected right away, even though the switch
					// waits for the dialog's confirmation.
					return true;
				}
				return selectBottomTab(item);
			}
		};

	private boolean selectBottomTab(MenuItem item) {

		Boolean analyticsEnabled = AppConfig.FeatureFlags.analyticsEnabled;
		if (analyticsEnabled) {
			String eventId = AnalyticsEvents.eventNames.get("Bottom_" + item.getTitle());
			if (eventId != null && !eventId.isEmpty()) {
				AdjustEvent adjustEvent = new AdjustEvent(eventId);
				Adjust.trackEvent(adjustEvent);
			}
		}

		// onHidden is sent only when switching to a different tab; reselecting keeps the fragment
		// active.
		if (selectedTabId != item.getItemId()) {
			if (currentFragment instanceof CommentActionListener) {
				((CommentActionListener) currentFragment).onHidden();
			}
		}

		// selectedTabId changes before dispatch and is what onSaveInstanceState stores. Ids other
		// than these four tabs return false.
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

	private PaywallListener paywallListener = new PaywallListener()
	{
		@Override
		public void onLogin(String message)
		{
			Intent intent;
			if (currentAccount == null || !currentAccount.loggedIn)
				intent = new Intent(HomeActivity.this, LoginActivity.class);
			else
				intent = new Intent(HomeActivity.this, UserProfileActivity.class);
			startActivity(intent);
		}

		@Override
		public void onSignUp(String message)
		{
			if (currentAccount == null || !currentAccount.loggedIn) {
				Intent intent = new Intent(HomeActivity.this, SignUpActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void onClose(String message)
		{
		}

		@Override
		public void onDismiss(String message)
		{
		}

		@Override
		public void onLink(String message)
		{
		}

		@Override
		public void onOffer(RawOfferParameters offerParams)
		{
			OfferSubscriptionActivity.startOffer(HomeActivity.this, offerParams, false);
		}
	};

	private Handler liveHandler = new Handler();
	private Runnable liveRefreshTask;

	private void scheduleLiveRefresh(LiveStreamViewModel viewModel) {
		viewModel.refresh();
		liveHandler.postDelayed(liveRefreshTask, DateUtils.MINUTE_IN_MILLIS);
	}

	private void showLiveVideo(LiveStreamResponse livestreamResponse) {
		if (livestreamResponse == null) {
			Log.e(TAG, "liveVideoPage() null, hide");
			hideLiveAlert();
			return;
		}


		LiveStreamSummary livestreamSummary = new LiveStreamSummary(livestreamResponse);

		// Visibility depends on the summary headline, while the banner text comes from newsHtml.
		boolean hasHeadline = !TextUtils.isEmpty(livestreamSummary.getHeadline());
		if (hasHeadline) {
			showLiveAlert(livestreamResponse.newsHtml);
		} else {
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
		// The theme is set before super.onCreate so it applies to the views inflated below.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.portrait_only))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_home);

		// Handle a deep link the activity was started with.
		Log.d(TAG, "AAA going to checkDynamicLinks ");
		Uri deepLink = getIntent().getData();
		if (deepLink != null)
		{
			Log.d(TAG, "AAA going to processDeepLinks ");
			// This runs before setupBilling creates rulesViewModel, so a subscription link that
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
			ab.u(false);
		}

		titleLogo = toolbar.findViewById(R.id.title_logo);
		titleText = toolbar.findViewById(R.id.title_text);

		appSettings = AppPreferences.getInstance(this);
		initLocationState();

		AppContainer appContainer = AppContainer.from(getApplicationContext());

		pipaRepository = appContainer.pipaRepository();

		accountViewModel = appContainer.chatRepository();
		accountViewModel.accountLiveData().observe(this, new Observer<PostState>() {
			@Override
			public void onChanged(PostState newAccount) {
				onAccountChanged(newAccount);
			}
		});

		subscriptionViewModel = new ViewModelProvider(this).get(SubscriptionViewModel.class);
		setupBilling(appContainer);

		NotificationsViewModel notificationsViewModel =
				new ViewModelProvider(this, AppContainer.from(this).notificationsFactory()).get(NotificationsViewModel.class);

		notificationsViewModel.notifications.observe(this, new Observer<List<NotificationEntity>>() {
			@Override
			public void onChanged(List<NotificationEntity> notifications) {
				updateNotificationBadge(notifications);
			}
		});

		notificationsViewModel.load();

		bottomNavigation = findViewById(R.id.navigation);
		bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

		if (savedInstanceState != null)
		{
			// The key must match onSaveInstanceState. The tags below must match the ones used when
			// each fragment is added.
			selectedTabId = savedInstanceState.getInt("bottom_nav_selected_id");
			newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentByTag("NewsTopFragment");
			saveFragment = (SaveFragment) getSupportFragmentManager().findFragmentByTag(SaveFragment.TAG);
			scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentByTag("HomeShowsFragment");
			notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("HomeNotificationsFrgmnt");
			meFragment =(MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.TAG);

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
				// Any tab other than home, save or schedule restores to Me. Fragments never
				// created are null here and are built lazily by the show methods.
				currentFragment = meFragment;
			}
		}
		else
		{
			// The news fragment is the first one added, so unlike the other ensure methods it
			// passes no current fragment.
			ensureNewsFragment();
			currentFragment = newsFragment;

		}

		getSupportFragmentManager().i(this::refreshCurrentFragment);

		// IntentFilter for detecting when the network state changes
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new ConnectivityReceiver();
		registerReceiver(connectivityReceiver, filter);

		liveAlertContainer = findViewById(R.id.live_alert_container);
		liveAlertContainer.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				LiveVideoActivity.start(HomeActivity.this, getString(R.string.live));
			}
		});
		liveAlertTitle = findViewById(R.id.news_title);
		findViewById(R.id.hide_label).setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				// Hiding lasts only until the next live data emission with a headline shows the
				// banner again.
				liveAlertContainer.setVisibility(View.GONE);
			}
		});

		// live stream alert banner
		observeLiveVideo();

		appUpdateManager = c.d.b.d.a.a.c_2.a(this);

		setupPaywallTemplate();
		templateViewModel = new ViewModelProvider(this).get(VideoPlayerViewModel.class);
	}

	private void observeLiveVideo() {
		AppContainer appC = AppContainer.from(getApplicationContext());
		LiveStreamFactory liveFactory = appC.liveStreamFactory();
		LiveStreamViewModel liveStreamViewModel =
				new ViewModelProvider(this, liveFactory).get(LiveStreamViewModel.class);
		liveRefreshTask = new Runnable() {
			@Override
			public void run() {
				scheduleLiveRefresh(liveStreamViewModel);
			}
		};

		liveStreamViewModel.liveData.observe(this, new Observer<LiveStreamResponse>() {
			@Override
			public void onChanged(LiveStreamResponse liveStreamResponse) {
				showLiveVideo(liveStreamResponse);
			}
		});
	}

	private void updateFullscreenFragment(PostState postState) {
		if (postState.loggedIn) {
			// close chat
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_fullscreen) instanceof FullscreenChatFragment) {
				getSupportFragmentManager().W0();
			}
		} else { // guest
			// open chat on top
			FullscreenChatFragment fullscreenFragment = FullscreenChatFragment.newInstance();

			getSupportFragmentManager().n()
			.c(R.id.fragment_container_fullscreen, fullscreenFragment, FullscreenChatFragment.TAG)
			.h(FullscreenChatFragment.TAG)
			.i();
		}
	}

	/**
	 * Bring up the Me tab.
	 */
	private void showMeFragment() {
		if (meFragment == null) {
			ensureMeFragment();
		} else if (currentFragment != meFragment)
		{
			// currentFragment must still hold the previous tab during the transaction, which is
			// why it is reassigned only afterwards. onShown is not sent when the fragment is first
			// created.
			getSupportFragmentManager().n().p(currentFragment).y(meFragment).i();
			meFragment.onShown();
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
			getSupportFragmentManager().n().p(currentFragment).y(saveFragment).i();
		}
		currentFragment = saveFragment;
	}

	/**
	 * Bring up the News tab; reselecting it notifies the video player view model.
	 */
	private void showNewsFragment() {
		if (newsFragment == null)
		{
			ensureNewsFragment();
		}
		else if (currentFragment != newsFragment)
		{
			getSupportFragmentManager().n().p(currentFragment).y(newsFragment).i();
			newsFragment.onVisible();
		} else { // reselect
			// Reselecting an already visible News tab goes to the video view model instead of a
			// transaction.
			templateViewModel.onReselected();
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
			getSupportFragmentManager().n().p(currentFragment).y(scheduleFragment).i();
		}
		currentFragment = scheduleFragment;
	}

	private void ensureMeFragment()
	{
		synchronized (this)
		{
			if (meFragment == null)
			{
				meFragment = MeFragment.newInstance();
				// This uses currentFragment as the outgoing tab, so it must run before the caller
				// updates currentFragment.
				getSupportFragmentManager().n().c(R.id.fragment_container, meFragment, MeFragment.TAG)
						.p(currentFragment)
						.i();
			}
		}
	}

	private void ensureSaveFragment()
	{
		synchronized (this)
		{
			if (saveFragment == null)
			{
				saveFragment = SaveFragment.newInstance();
				getSupportFragmentManager().n().c(R.id.fragment_container, saveFragment, SaveFragment.TAG)
						.p(currentFragment)
						.i();
			}
		}
	}

	private void ensureNewsFragment()
	{
		synchronized (this)
		{
			if (newsFragment == null)
			{
				newsFragment = NewsFragment.newInstance(1, true);
				getSupportFragmentManager().n().c(R.id.fragment_container, newsFragment, "NewsTopFragment").i();
			}
		}
	}

	private void ensureScheduleFragment()
	{
		synchronized (this)
		{
			if (scheduleFragment == null)
			{
				scheduleFragment = ScheduleFragment.newInstance();

				getSupportFragmentManager().n().c(R.id.fragment_container, scheduleFragment, "HomeShowsFragment")
						.p(currentFragment)
						.i();
			}
		}
	}

	public void hideSubscriptionNotice() {
		subscriptionNotice.setVisibility(View.GONE);
	}

	public void showLiveAlert(String title) {
		liveAlertContainer.setVisibility(View.VISIBLE);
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
		if (resultCode == Activity.RESULT_OK && requestCode == 12)
		{
			bottomNavigation.setSelectedItemId(R.id.navigation_me);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		new PreferenceLiveData(appSettings.sharedPrefs,
				"pref_show_gdpr_dialog", Boolean.FALSE)
			.observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean shown)
			{
				setGdprDialogShown(shown);
			}
		});

		appUpdateManager
				.b()
				.c(appUpdateInfo -> showUpdateIfDownloaded(appUpdateInfo));

	}

	private void showUpdateIfDownloaded(c.d.b.d.a.a.a_2 appUpdateInfo)
	{
		// 11: the update has been downloaded
		if (appUpdateInfo.a() == 11)
		{
			showUpdateSnackbar();
		}
	}

	private void startUpdateFlowIfAvailable(c.d.b.d.a.a.a_2 appUpdateInfo)
	{
		// 2: update available, 0: flexible update type
		if (appUpdateInfo.d() == 2 && appUpdateInfo.b(0))
		{
			startUpdateFlow(appUpdateInfo);
		}
	}

	private void startUpdateFlow(c.d.b.d.a.a.a_2 appUpdateInfo) {
		try
		{
			appUpdateManager.c(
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

	private c.d.b.d.a.a.b_2 appUpdateManager;

	@Override
	protected void onStart()
	{
		super.onStart();

		final long now = Calendar.getInstance().getTimeInMillis();

		// Check for an app update at most once a day
		if (now - appSettings.getLastOpenTime() > DateUtils.DAY_IN_MILLIS)
		{
			// The time is saved before the asynchronous check, so a failed check still waits a
			// full day before the next try.
			appSettings.setLastOpenTime(now);
			appUpdateManager.b()
			.c(appUpdateInfo -> startUpdateFlowIfAvailable(appUpdateInfo));
		}

		// Ask for an in-app review at most every 90 days
		if (AppConfig.FeatureFlags.reviewEnabled && now - appSettings.getLastReviewTime() > 7776000000L) {
			// The 90-day limit above is 90 × 86,400,000 ms = 7,776,000,000 ms, which exceeds int
			// range, hence the long literal. The same now is stored as the review time if the flow
			// starts.
			subscriptionViewModel.checkReview(now, isEligible -> requestInAppReview(now, isEligible));
		}

		// This refreshes the live stream and reschedules itself every minute. onStop removes the
		// pending callback, so each start begins exactly one chain. liveRefreshTask is set in
		// onCreate, before the first onStart.
		liveRefreshTask.run();
	}

	private void requestInAppReview(long reviewTime, boolean isEligible) {

	    // An ineligible result saves no review time, so the check repeats on the next onStart.
	    if (!isEligible) {
	    	return;
		}

        ReviewManager manager = ReviewManagerFactory.create(HomeActivity.this);
        manager.requestReviewFlow().a(task -> handleReviewResult(reviewTime, manager, task));
	}

	private void onRestartClicked(View v)
	{
		appUpdateManager.a();
	}

	private void handleDeepLink(Uri uri)
	{
		String appLinkData = uri.toString();
		Log.i(TAG, "App Link Data: " + appLinkData);
		if (TextUtils.isEmpty(appLinkData)) {
			return;
		}

		boolean shouldHandleLink = tryOpenArticleLink(appLinkData,
				"eetapp://applinks/(.*)_(\\d{6,9}).html(.*)", 2, "facebookDeepLink " +appLinkData);
		if (shouldHandleLink)
		{
			// Group 3 holds the id here because the host alternation and the title are groups 1
			// and 2. Parsing of the link continues below even after an article was launched.
			tryOpenArticleLink(appLinkData,
					"https*://(link|www).news.example/(.*)_(\\d{6,9}).html(.*)", 3, "DeepLink " + appLinkData);
		}

		Uri data = Uri.parse(appLinkData);
		String urlPath = data.getPath();
		if (urlPath == null) {
			return;
		}
		String lastSegment = data.getLastPathSegment();
		String pageName = lastSegment;

		boolean isSubscription = "link.news.example".equalsIgnoreCase(data.getHost())
				&& "open_subscription_page.html".equals(pageName);

		// Every deep link overwrites this flag, so a later non-subscription link drops a
		// subscription request still waiting for rules.
		openSubscriptionPage = isSubscription;

		if (isSubscription) {
			deepLinkUrl = appLinkData;

			// rulesViewModel is null when subscriptions are disabled, and its rules are null until
			// the repository delivers them. In both cases the flag and URL stay set for the next
			// requestRules call.
			if (rulesViewModel == null || rulesViewModel.rules == null) {
				// rules are loaded later, once the subscriptions are known
			} else {
				requestRules();
			}
		} else if ("/epochtv".equalsIgnoreCase(urlPath)) {
			// nothing to do
		}
	}

		private boolean tryOpenArticleLink(String appLinkData, String regex, int idGroup, String from) {
			boolean shouldHandleLink = true;

			try
			{
				final Pattern pattern = Pattern.compile(regex);
				final Matcher matcher = pattern.matcher(appLinkData);

				// An id of 6 to 9 digits always fits in a long, so parseLong cannot overflow for a
				// matched group.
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
					// Once an id was matched, the link counts as handled even if parsing or
					// launching threw, so no second pattern is tried.
					shouldHandleLink = false;
				}
			}
			catch (Exception matchFailed)
			{
			}

			return shouldHandleLink;
		}

		private boolean openSubscriptionPage = false;
		private String deepLinkUrl = null;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Uri deepLink = intent.getData();
		if (deepLink != null)
		{
			handleDeepLink(deepLink);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (gdprDialogShown)
		{
			new ConfirmDialog(this, new OnConfirmListener() {
				@Override
				public void onConfirm()
				{
					handleHomeOption(item);
				}
			}).show();
		}
		else
		{
			handleHomeOption(item);
		}
		// The superclass result is returned even when the dialog defers the handling.
		return super.onOptionsItemSelected(item);
	}

	private void handleHomeOption(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
		{
			popFullscreenFragment();
		}
	}

	private void popFullscreenFragment()
	{
		// This pops only when the outside container holds a fragment; otherwise the home button
		// does nothing.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside) != null)
		{
			getSupportFragmentManager().W0();
		}
	}

	/**
	 * The fullscreen container takes priority, then the outside container, and then the main tab
	 * fragment. The main fragment is hidden while an outside fragment covers it.
	 */
	private void refreshCurrentFragment()
	{
		Fragment fullscreenFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_fullscreen);
		if (fullscreenFragment instanceof CommentActionListener)
		{
			((CommentActionListener) fullscreenFragment).onVisible();
		}
		else
		{
			Fragment outsideFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
			if (outsideFragment != null)
			{
				Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				if (containerFragment instanceof CommentActionListener)
				{
					((CommentActionListener) containerFragment).onHidden();
				}
				if (outsideFragment instanceof CommentActionListener)
				{
					((CommentActionListener) outsideFragment).onVisible();
				}
			}
			else
			{
				// With no overlay present, the home toolbar is set as the action bar again.
				setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
				if (getSupportActionBar() != null)
				{
					getSupportActionBar().u(false);
				}
				if (currentFragment instanceof CommentActionListener)
				{
					((CommentActionListener) currentFragment).onVisible();
				}
			}
		}
	}

	private void showUpdateSnackbar() {

		Snackbar snackbar = Snackbar
				.make(findViewById(R.id.overview_coordinator_layout),
						R.string.update_has_just_been_downloaded, Snackbar.LENGTH_INDEFINITE);

		snackbar
				.setAction(R.string.restart, this::onRestartClicked)
				.setAnchorView(findViewById(R.id.navigation));

		snackbar.R();
	}

	private void setupPaywallTemplate() {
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
		paywallWebView.setVisibility(View.GONE);
		WebChromeClient browserClientTemp = new WebChromeClient();
		paywallWebView.setWebChromeClient(browserClientTemp);
		paywallWebView.getSettings().setJavaScriptEnabled(true);
		paywallWebView.getSettings().setAppCacheEnabled(true);
		paywallWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
	}

	private void initLocationState() {
		setSavedBadge(appSettings.getSavedBadgeCount());
	}

	private void updateNotificationBadge(List<NotificationEntity> notifications) {
		// A null list leaves the badge unchanged. Otherwise the badge shows the count of unread
		// entries.
		if (notifications == null) {
			return;
		}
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
		new Retrofit.Builder()
				.baseUrl("https://www.geo.example/")
				.f(HttpClientFactory.getInstance().getClient())
				.a(retrofit2.w.a.a_2.f())
				.build()
				.create(LocationAPI.class)
				.checkEuropeLocation()
				.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.a() == null) {
					return;
				}
				String body;
				try {
					body = response.a().string();
				} catch (IOException e) {
					body = null;
				}
				// Only a body of exactly "yes" counts as Europe. A read failure counts as outside.
				// A network failure leaves the current flag unchanged.
				boolean inEurope = "yes".equals(body);
				gdprDialogShown = inEurope && !appSettings.isGdprConsentGiven();
				// Persisting the flag also reaches the preference observed in onResume, which sets
				// gdprDialogShown again.
				appSettings.setShowGdprDialog(gdprDialogShown);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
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

		if (connectivityReceiver != null) {
			// This pairs with the registration in onCreate.
			unregisterReceiver(connectivityReceiver);
		}

		if (isFinishing()) {
			// The video model is released only when the activity is finishing, not on a
			// configuration change that recreates it.
			templateViewModel.release();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("bottom_nav_selected_id", selectedTabId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		liveHandler.removeCallbacks(liveRefreshTask);
	}

	private void setGdprDialogShown(Boolean shown) {
		gdprDialogShown = shown;
	}

	private void handleRuleResponse(RulesViewModel.RuleAction ruleAction) {
		if (ruleAction == null) {
			return;
		}

		switch (ruleAction.action) {
			// Only actions 0, 1, 3, 4 and 5 are handled; any other value is ignored.
			case 0: { // no paywall: hide the banner
				if (subscriptionNotice != null && subscriptionNotice.getVisibility() == View.VISIBLE) {
					subscriptionNotice.setVisibility(View.GONE);
				}
				break;
			}
			case 1: { // banner
				PaywallContent template = (PaywallContent) ruleAction.payload;
				// Placeholders are filled only when the template has no type. For example, "$1 of
				// $2" with param1 = 3 and param2 = 5 becomes "3 of 5". Typed templates show their
				// html unchanged.
				String templateMessage = !TextUtils.isEmpty(template.type) ? template.html
						: template.html
							.replace("$1", String.valueOf(rulesViewModel.param1))
							.replace("$2", String.valueOf(rulesViewModel.param2));
				showSubscriptionBanner(templateMessage, template);
				break;
			}
			case 3: { // full screen template
				PaywallTemplate.show(this, paywallListener,
					paywallContainer, paywallWebView,
					(PaywallContent) ruleAction.payload,
					() -> paywallContainer.setVisibility(View.GONE)
				);
				if (ruleAction.showToolbar) {
					paywallToolbar.setVisibility(View.VISIBLE);
				} else {
					paywallToolbar.setVisibility(View.GONE);
				}
				break;
			}
			case 4: { // login screen
				if (currentAccount == null || !currentAccount.loggedIn) {
					// Request code 12 must match the check in onActivityResult, which switches to
					// the Me tab after a successful login.
					startActivityForResult(
						new Intent(this, LoginActivity.class),
					12);
				}
				break;
			}
			case 5: { // offer
				OfferSubscriptionActivity.startOffer(this, (RawOfferParameters) ruleAction.payload, false);
				break;
			}
		}
	}

	private void handleReviewResult(long reviewTime, ReviewManager manager, c.d.b.d.a.e.e_2<ReviewInfo> task)
	{
		if (task.h())
		{
			// The time is saved before the flow launches, so the 90-day wait starts even if the
			// user dismisses the review.
			appSettings.saveReviewTime(reviewTime);
			// We got the ReviewInfo object
			ReviewInfo reviewInfo = task.f();
			manager.launchReviewFlow(this, reviewInfo);
		}
	}

	private boolean hasFullAccess(List<SubscriptionEntity> subscriptions) {
		// A null list means no full access.
		if (subscriptions == null) {
			return false;
		}
		for (SubscriptionEntity se : subscriptions) {
			if (se.isFullAccess()) {
				return true;
			}
		}
		return false;
	}

	private List<SubscriptionEntity> filterActiveSubscriptions(List<SubscriptionEntity> subscriptions) {
		List<SubscriptionEntity> result = new ArrayList<>();
		// A null list yields an empty result, never null.
		if (subscriptions == null) {
			return result;
		}
		for (SubscriptionEntity se : subscriptions) {
			if (se.isActiveAt(SubscriptionUtils.now())) {
				result.add(se);
			}
		}
		return result;
	}

	private void recordPurchases(List<Purchase> purchases, PostState account) {
		// Purchases seen before the account is known are skipped here. onAccountChanged records
		// them again once the account arrives.
		if (purchases == null || account == null) {
			return;
		}
		for (Purchase purchase : purchases) {
			String productId = purchase.e();
			String purchaseToken = purchase.c();
			applicationPurchaseTracker.trackPurchase(account.accountId, accountViewModel.getDeviceId(), productId, purchase.b(), purchaseToken);
		}
	}

	private boolean isPurchaseRecorded(Purchase purchase, List<SubscriptionEntity> subscriptions) {
		for (SubscriptionEntity se : subscriptions) {
			// Entries without a token can never match a purchase.
			if (se.purchaseToken == null) {
				continue;
			}
			if (se.purchaseToken.equals(purchase.c())) {
				return true;
			}
		}
		return false;
	}

	private void recordBillingPurchases(PostState account) {
		if (!AppConfig.FeatureFlags.subscriptionsEnabled) {
			return;
		}
		// billingClientLifecycle is assigned only when subscriptions are enabled, which is why the
		// flag check above must come first.
		Log.d(TAG, "AAA billingClientLifecycle: " + billingClientLifecycle);
		recordPurchases(billingClientLifecycle.purchases.getValue(), account);
	}
	private PurchaseTracker applicationPurchaseTracker;
	private BillingClientLifecycle billingClientLifecycle;

	private void onAccountChanged(PostState account) {
		currentAccount = account;
		// A null account leaves the fullscreen chat and purchase records untouched.
		if (currentAccount != null) {
			// Logging in closes the chat only when it is the fragment in the fullscreen container.
			// A guest account adds the chat on top.
			updateFullscreenFragment(currentAccount);
			recordBillingPurchases(currentAccount);
		}
	}

	private void setupBilling(AppContainer appContainer) {
		if (!AppConfig.FeatureFlags.subscriptionsEnabled) {
			return;
		}

		rulesViewModel = new ViewModelProvider(this).get(RulesViewModel.class);
		rulesViewModel.actions.observe(this, new Observer<RulesViewModel.RuleAction>()
		{
			@Override
			public void onChanged(RulesViewModel.RuleAction ruleAction) {
				handleRuleResponse(ruleAction);
			}
		});

		setupSubscriptionNotice();

		billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
		applicationPurchaseTracker = new ViewModelProvider(this).get(PurchaseTracker.class);
		billingClientLifecycle = appContainer.billingLifecycle();
		billingClientLifecycle.purchases.observe(this, new Observer<List<Purchase>>() {
			@Override
			public void onChanged(List<Purchase> purchases) {
				accountViewModel.isSynced();
				if (purchases != null) {
					List<Purchase> toRecord = new ArrayList<>();
					for (Purchase purchase : purchases) {
						if (!purchase.f()) {
							toRecord.add(purchase);
						}
						if (!isPurchaseRecorded(purchase, subscriptions)) {
							toRecord.add(purchase);
						}
					}
					if (!toRecord.isEmpty()) {
						recordPurchases(toRecord, currentAccount);
						SubscriptionUtils.markRecorded();
					}
				}
				if (!accountViewModel.isSynced()) {
					recordPurchases(purchases, currentAccount);
					accountViewModel.setSynced(true);
				}
			}
		});

		billingViewModel.subscriptions.observe(this, new Observer<List<SubscriptionEntity>>() {
			@Override
			public void onChanged(List<SubscriptionEntity> newSubscriptions) {
				Log.d(TAG, "billingViewModel subscriptions changed, fullAccess:" + hasFullAccess(newSubscriptions));
				b().a(billingClientLifecycle);
				if (newSubscriptions != null) {
					// A null emission keeps the previous list. This keeps subscriptions non-null,
					// which isPurchaseRecorded relies on.
					subscriptions = newSubscriptions;
				}

				// on the first load with active subscriptions, report them to the purchase tracker
				if (firstSubscriptionLoad && filterActiveSubscriptions(newSubscriptions).size() > 0) {
					// Reaching this line proves newSubscriptions is non-null, because a null list
					// filters to an empty one. The flag is cleared only once active subscriptions
					// are seen.
					firstSubscriptionLoad = false;
					// The loop walks every subscription in the list, active or not. Full-access
					// entries report the account, and the others report their purchase.
					for (SubscriptionEntity se : newSubscriptions) {
						if (se.isFullAccess()) {
							if (currentAccount != null && currentAccount.loggedIn) {
								// set account info on purchase tracker
								applicationPurchaseTracker.trackAccount(accountViewModel.getAccountId(), accountViewModel.getAccountEmail());
							}
						} else {
							applicationPurchaseTracker.trackPurchase(accountViewModel.getAccountId(),
								accountViewModel.getDeviceId(),
								se.productId,
								se.purchaseTime,
								se.purchaseToken);
						}
					}

				} else {
					// Rules are loaded on every emission except the first one that contains active
					// subscriptions.
					pipaRepository.getRules().observe(HomeActivity.this, new Observer<RuleResponse>()
					{
						@Override
						public void onChanged(final RuleResponse ruleResponse) {
							rulesViewModel.rules = ruleResponse;
							requestRules();
						}
					});
				}
			}
		});
	}

	private void setupSubscriptionNotice() {
		subscriptionNotice = findViewById(R.id.subscription_notice);
		subscriptionNotice.findViewById(R.id.btnClose).setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				subscriptionNotice.setVisibility(View.GONE);
			}
		});
		meterLabel = (TextView) subscriptionNotice.findViewById(R.id.meter_label);
		actionButton = (Button) subscriptionNotice.findViewById(R.id.bt_action);
	}

	private void showSubscriptionBanner(String message, PaywallContent template) {
		subscriptionNotice.findViewById(R.id.btnClose).setVisibility(
			"subscribe-banner".equals(template.type) ? View.GONE : View.VISIBLE);

		try {
			PaywallBanner.show(this, paywallListener, meterLabel, actionButton, message, template);
			// The notice becomes visible only if PaywallBanner.show returns without throwing.
			subscriptionNotice.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void requestRules() {

		if (!AppConfig.FeatureFlags.subscriptionsEnabled) {
			return;
		}
		// The old banner is hidden before the new request so it does not linger while the response
		// is pending.
		hideSubscriptionNotice();
		List<String> requestTags = new ArrayList<>();
		requestTags.add("home-page");
		if (openSubscriptionPage) {
			requestTags.add("subscription");

			// tag the request with the tracking parameters of the deep link
			if (!TextUtils.isEmpty(deepLinkUrl)) {
				// Each tracking parameter present in the link adds two tags. A name "src" with
				// value "ad" adds "src" and "src_ad". Empty values add nothing.
				Uri u = Uri.parse(deepLinkUrl);
				for (String name : AppConfig.trackingParams) {
					String d = u.getQueryParameter(name);
					if (!TextUtils.isEmpty(d)) {
						requestTags.add(name);
						requestTags.add(name + "_" + d);
					}
				}
			}
		}
		// rulesViewModel is non-null here because it is created under the same feature flag that
		// guards this method.
		rulesViewModel.sendRequest(pipaRepository.config.getApiKey(), rulesViewModel.rules, accountViewModel.getUserToken(), accountViewModel, 0L, "", requestTags);
		if (openSubscriptionPage) {
			// The deep-link state is cleared after one request, so only the first rules request
			// after the link carries the subscription tags.
			openSubscriptionPage = false;
			deepLinkUrl = null;
		}
	}
}
