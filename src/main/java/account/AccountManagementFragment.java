/*
 * Runs the account screen. It inflates the account layout and hands the login, sign-up, settings
 * and logout buttons to one ManagementClickListener. In onViewCreated it builds the
 * AccountViewModel through ManagementViewModelFactory kind 0, and a ViewStateObserver given the
 * toolbar follows the current user. When FeatureFlags.analyticsEnabledAliasTwo is set, it also
 * wires the billing, Play subscription and rule-engine view models. ManagementDataObserver then
 * fills playSubscriptions and offerParameter, and ManagementPurchaseObserver handles the donation.
 * openSubscription reads offerParameter, so the in-app offer can open only after the rule-engine
 * observer has stored a value there.
 */
package account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.offer.OfferSubscriptionActivity;

import app.core.AppComponents;
import app.data.UserRepository;
import app.download.ui.ViewStateObserver;
import app.feed.items.ObserverCallback;
import app.rule.RuleCallback;
import app.rule.RuleEngineViewModel;
import app.search.SearchFragment;
import app.support.ViewModelHolder;
import pipa.PipaRepository;
import purchases.BillingViewModel;
import purchases.PlaySubscriptionViewModel;
import purchases.SubscriptionRefresh;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

/**
 * Implements ManagementHost so ManagementAdapter can hold it as its host.
 */
public class AccountManagementFragment extends Fragment implements ManagementHost {
  /** Tag of the Me tab in HomeActivity. */
  public static final String TAG = "AccountManagementFragment";
  public static final int ACCOUNT_TYPE_DEFAULT = 0;
  public MediaEntity account;
  public TextView emailView;
  public ManagementAdapter adapter;
  public AccountViewModel viewModel;
  public BillingClientLifecycle billingLifecycle;
  public RecyclerView recyclerView;

  /**
   * Starts at 1 and is overwritten in onViewCreated whenever arguments exist; if they exist
   * without "extra_management_type", getInt gives 0, not 1.
   */
  public int managementType = 1;
  /**
   * Three slots, matching the three autoplay modes 0 to 2 that the adapter assigns to
   * AutoPlayViewHolder.mode.
   */
  public final CharSequence[] options = new CharSequence[3];
  public boolean loaded;
  public androidx.appcompat.app.AlertDialog dialog;

  public BillingViewModel billingViewModel;
  /**
   * JSON of the rule-engine node, written by ManagementDataObserver kind 1 only for node 5; while
   * it is empty, openSubscription starts nothing on devices with Play services.
   */
  public String offerParameter;
  public PipaRepository storeViewModel;
  /**
   * Set by ManagementDataObserver kind 0, and only when the emitted list is non-null.
   */
  public List playSubscriptions;
  public PlaySubscriptionViewModel subscriptionViewModel;
  public UserRepository paymentRepository;
  public RuleEngineViewModel remoteAccessViewModel;
  public View headerView;
  public MaterialButton loginButton;
  public MaterialButton createAccountButton;
  public MaterialButton settingsButton;
  public MaterialButton logoutButton;
  public TextView titleView;
  public TextView welcomeNameView;
  /**
   * One instance with kind 0 serves all four header buttons, which it tells apart by view id.
   */
  public final ManagementClickListener clickListener = new ManagementClickListener(this, 0);
  public EventTracker repository;

  /** The autoplay choices of the feed-video dialog (ClickRouter 5); the same array as options. */
  public CharSequence[] getAutoPlayOptions() {
    return options;
  }

  /** The open autoplay dialog (ClickRouter 5), kept in dialog. */
  public androidx.appcompat.app.AlertDialog getAutoPlayDialog() {
    return dialog;
  }

  public void setAutoPlayDialog(androidx.appcompat.app.AlertDialog autoPlayDialog) {
    dialog = autoPlayDialog;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.home_news_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_account_management, container, false);

    headerView = view.findViewById(R.id.account_management_header);
    titleView = (TextView)view.findViewById(R.id.account_management_title);
    logoutButton = (MaterialButton)view.findViewById(R.id.logout_btn);
    loginButton = (MaterialButton)view.findViewById(R.id.login_btn);
    createAccountButton = (MaterialButton)view.findViewById(R.id.create_account_btn);
    settingsButton = (MaterialButton)view.findViewById(R.id.setting_account_btn);
    welcomeNameView = (TextView)view.findViewById(R.id.welcome_user_name);
    emailView = (TextView)view.findViewById(R.id.user_email);

    logoutButton.setOnClickListener(clickListener);
    loginButton.setOnClickListener(clickListener);
    createAccountButton.setOnClickListener(clickListener);
    settingsButton.setOnClickListener(clickListener);

    recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
    AppPreferences.getInstance(getActivity());
    return view;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Search opens only while the fragment is attached; every item, search included, still falls
    // through to super, so the return value is the base class's.
    if (item.getItemId() == R.id.action_search && getActivity() != null) {
      SearchFragment.open(getActivity());
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A fragment created with no arguments keeps the default managementType of 1.
    if (getArguments() != null) {
      managementType = getArguments().getInt("extra_management_type");
    }

    Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
    AppComponents appComponents = AppComponents.getInstance(requireActivity().getApplication());
    storeViewModel = appComponents.pipaRepository;
    paymentRepository = appComponents.localRepository;
    // Kind 0 makes the factory return an AccountViewModel built on paymentRepository.
    ManagementViewModelFactory param =
        new ManagementViewModelFactory(
            requireActivity().getApplication(),
            paymentRepository,
            0);
    // Uses the activity as the view model owner, whereas the billing, subscription and rule-engine
    // models below use the fragment itself.
    viewModel = (AccountViewModel)new ViewModelHolder(requireActivity(), param).get(AccountViewModel.class);
    repository = appComponents.repository;
    AppPreferences.getInstance(getActivity());

    // Tied to the view lifecycle, so the observer is removed when the view is destroyed and added
    // again on the next onViewCreated.
    viewModel.accountRepository.currentUserLive.observe(
        getViewLifecycleOwner(),
        new ViewStateObserver(1, this, toolbar));
    // All billing and offer wiring happens only under this flag; an unattached fragment returns
    // early and skips all of it.
    if (FeatureFlags.analyticsEnabledAliasTwo) {
      FragmentActivity activity = getActivity();
      if (activity == null) {
        return;
      }
      billingViewModel = (BillingViewModel)new ViewModelHolder(this).get(BillingViewModel.class);
      billingLifecycle =
          AppComponents.getInstance(activity.getApplicationContext()).billingLifecycle;
      subscriptionViewModel =
          (PlaySubscriptionViewModel)new ViewModelHolder(this).get(PlaySubscriptionViewModel.class);
      subscriptionViewModel.playSubscriptionList.postValue(new SubscriptionRefresh());
      subscriptionViewModel.localSubscriptions.observe(
          getViewLifecycleOwner(),
          new ManagementDataObserver(this, 0));
      // Kind 1 stores the offer parameter when the gate reaches node 5.
      remoteAccessViewModel = (RuleEngineViewModel)new ViewModelHolder(this).get(RuleEngineViewModel.class);
      remoteAccessViewModel.requestGate.observe(
          getViewLifecycleOwner(),
          new ManagementDataObserver(this, 1));
      // The Donate row's purchase: its details (fetched while observed, SingleLiveEvent kind 2),
      // its state (kind 0) and the consumed donation (the thank-you, kind 1).
      billingLifecycle.skuDetailsEvents.get("google.epoctv.donation_10dollar").observe(
          getViewLifecycleOwner(),
          // one observer a screen (a lambda naming no screen is one object shared by all of them)
          details -> Log.d("AccMgmtScreen", this + " donation details: " + details));
      // Kind 0 queries in-app purchases once the donation is purchased and acknowledged.
      billingLifecycle.skuStateLiveData.get("google.epoctv.donation_10dollar").observe(
          getViewLifecycleOwner(),
          new ManagementPurchaseObserver(this, 0));
      // Kind 1 records the completed donation and shows the thank-you dialog.
      billingLifecycle.acknowledgeEvent.observe(getViewLifecycleOwner(), new ManagementPurchaseObserver(this, 1));
    }
  }

  // Opens the in-app offer when Play services are available, otherwise the subscription web page.
  public static void openSubscription(AccountManagementFragment fragment) {
    Intent intent;
    // A result of 0 is ConnectionResult.SUCCESS, which means Play services are usable.
    int hasPlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.getContext());
    if (hasPlayServices == 0) {
      // With Play services but no offer parameter, nothing opens, and there is no fallback to the
      // web page.
      if (!TextUtils.isEmpty(fragment.offerParameter)) {
        intent = new Intent(fragment.getActivity(), OfferSubscriptionActivity.class);
        intent.putExtra("offer_parameter", fragment.offerParameter);
        fragment.startActivity(intent);
      }
    } else {
      // Swallows failures such as ActivityNotFoundException when no app handles the VIEW intent.
      try {
        intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://subscribe.example/"));
        fragment.startActivity(intent);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * With the flag off, the callback completes at once. Otherwise the result arrives later, through
   * ObserverCallback kind 1, when the store fetch emits.
   */
  public final void requestAccess(RuleCallback callback) {
    if (!FeatureFlags.analyticsEnabledAliasTwo) {
      callback.onComplete2();
      return;
    }
    // Observes with the fragment, not the view lifecycle, as owner, so the observer lasts until
    // the fragment itself is destroyed.
    storeViewModel
        .fetch("a11b4558-6c21-4a83-9b41-202a25a29e09")
        .observe(this, new ObserverCallback(1, this, callback));
  }
}
