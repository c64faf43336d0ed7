/*
 * Shows the user's current store subscription and, when the user qualifies, a list holding one
 * upgrade offer. onCreateView inflates the layout and builds the binding by hand. onViewCreated
 * then reads any subscription passed in the arguments, gets the view models, billing lifecycle and
 * tracker, attaches the offer adapter, and observes the subscription live data through
 * SubscriptionObserver. That observer fills the binding and writes back the subscription, price
 * and upgradeProduct fields. When an offer is picked through OfferCallbacks, onPurchaseRequested
 * starts the billing flow and records an analytics event. The binding must be built in
 * onCreateView before onViewCreated or the observer use it.
 */
package account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.core.BackPressCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.pipa.json.RawProduct;

import offer.OfferAdapter;
import offer.OfferCallbacks;

import app.support.ViewModelHolder;
import app.core.AppComponents;
import purchases.BillingViewModel;
import purchases.PlaySubscriptionViewModel;
import databinding.SubscriptionManagementBinding;
import views.ViewFinder;

public class SubscriptionManagementFragment extends Fragment implements OfferCallbacks {
  public BillingViewModel subscriptionViewModel;
  public PlaySubscriptionViewModel purchaseViewModel;
  public BillingClientLifecycle billingLifecycle;
  public SubscriptionManagementBinding binding;
  /**
   * Holds the subscription being shown; it starts from the fragment arguments and is replaced by
   * each non-null value the observer receives.
   */
  public PlaySubscription subscription;
  /**
   * Offer details from the most recent purchase request; its subscription period names the
   * fallback analytics event.
   */
  public SkuDetails skuDetails;
  public OfferAdapter adapter;
  /**
   * When set with a non-empty eventClick, that value is used as the purchase click event name.
   */
  public RawProduct eventProduct;
  /**
   * Upgrade offer built by the observer when the subscription qualifies for it.
   */
  public RawProduct upgradeProduct;
  public EventTracker analytics;
  /**
   * Price text computed by the observer and passed as the price of the upgrade product; empty
   * unless the subscription meets the observer's price conditions.
   */
  public String price;
  public final Handler handler = new Handler(Looper.getMainLooper());

  public SubscriptionManagementFragment() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentActivity activity = this.requireActivity();
    // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback when
    // the fragment is destroyed.
    BackPressCallback callback = new BackPressCallback(1, this, true);
    activity.getOnBackPressedDispatcher().addCallback(this, callback);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_subscription_management, container, false);
    ConstraintLayout layout = (ConstraintLayout) root;
    // missingId is moved forward before each lookup, so when the chain falls through it names the
    // view that was not found; for example, if next_date is absent the exception reports
    // next_date.
    int missingId = R.id.billing_period;
    TextView billingPeriod = (TextView) ViewFinder.find(R.id.billing_period, root);
    if (billingPeriod != null) {
      missingId = R.id.billing_period_title;
      TextView billingPeriodTitle = (TextView) ViewFinder.find(R.id.billing_period_title, root);
      if (billingPeriodTitle != null) {
        missingId = R.id.cancel_anytime;
        TextView cancelAnytime = (TextView) ViewFinder.find(R.id.cancel_anytime, root);
        if (cancelAnytime != null) {
          missingId = R.id.cancel_subscription;
          TextView cancelSubscription = (TextView) ViewFinder.find(R.id.cancel_subscription, root);
          if (cancelSubscription != null) {
            missingId = R.id.next_date;
            TextView nextDate = (TextView) ViewFinder.find(R.id.next_date, root);
            if (nextDate != null) {
              missingId = R.id.next_date_title;
              TextView nextDateTitle = (TextView) ViewFinder.find(R.id.next_date_title, root);
              if (nextDateTitle != null) {
                missingId = R.id.offer_cancel_group;
                Group offerCancelGroup = (Group) ViewFinder.find(R.id.offer_cancel_group, root);
                if (offerCancelGroup != null) {
                  missingId = R.id.payment_method;
                  // payment_method, payment_method_title, start_date_title,
                  // subscription_plan_title and toolbar are only checked for presence and are not
                  // passed into the binding.
                  if ((TextView) ViewFinder.find(R.id.payment_method, root) != null) {
                    missingId = R.id.payment_method_title;
                    if ((TextView) ViewFinder.find(R.id.payment_method_title, root) != null) {
                      missingId = R.id.recycler_view_offers;
                      RecyclerView recyclerViewOffers = (RecyclerView) ViewFinder.find(R.id.recycler_view_offers, root);
                      if (recyclerViewOffers != null) {
                        missingId = R.id.redirect_hint;
                        TextView redirectHint = (TextView) ViewFinder.find(R.id.redirect_hint, root);
                        if (redirectHint != null) {
                          missingId = R.id.start_date;
                          TextView startDate = (TextView) ViewFinder.find(R.id.start_date, root);
                          if (startDate != null) {
                            missingId = R.id.start_date_title;
                            if ((TextView) ViewFinder.find(R.id.start_date_title, root) != null) {
                              missingId = R.id.subscription_plan;
                              TextView subscriptionPlan = (TextView) ViewFinder.find(R.id.subscription_plan, root);
                              if (subscriptionPlan != null) {
                                missingId = R.id.subscription_plan_title;
                                if ((TextView) ViewFinder.find(R.id.subscription_plan_title, root) != null) {
                                  missingId = R.id.subscription_type_title;
                                  TextView subscriptionTypeTitle = (TextView) ViewFinder.find(R.id.subscription_type_title, root);
                                  if (subscriptionTypeTitle != null) {
                                    missingId = R.id.toolbar;
                                    if ((Toolbar) ViewFinder.find(R.id.toolbar, root) != null) {
                                      // Only reached when every required view exists; later code
                                      // reads views through this binding.
                                      this.binding = new SubscriptionManagementBinding(layout, billingPeriod, billingPeriodTitle, cancelAnytime, cancelSubscription, nextDate, nextDateTitle, offerCancelGroup, recyclerViewOffers, redirectHint, startDate, subscriptionPlan, subscriptionTypeTitle);
                                      return layout;
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Converts the failing ID to its resource name so the exception message says which view the
    // layout lacks.
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(2131231036);
    toolbar.setNavigationOnClickListener(new BackNavigationListener(this, 0));
    // Without arguments the field stays as it was until the live data delivers a subscription.
    if (this.getArguments() != null) {
      this.subscription = (PlaySubscription) this.getArguments().getSerializable("extra_product");
    }

    AppComponents components = AppComponents.getInstance(this.getActivity().getApplicationContext());
    this.subscriptionViewModel = (BillingViewModel) new ViewModelHolder(this.requireActivity()).get(BillingViewModel.class);
    this.purchaseViewModel = (PlaySubscriptionViewModel) new ViewModelHolder(this.getActivity()).get(PlaySubscriptionViewModel.class);
    this.billingLifecycle = components.billingLifecycle;
    this.analytics = components.repository;
    this.adapter = new OfferAdapter(this);
    this.binding.recyclerViewOffers.setAdapter(this.adapter);
    // With no item animator, list updates are applied without change animations.
    this.binding.recyclerViewOffers.setItemAnimator(null);
    // Bound to the view lifecycle, so updates stop once the view is destroyed and never reach a
    // stale binding.
    this.purchaseViewModel.playSubscriptions.observe(this.getViewLifecycleOwner(), new SubscriptionObserver(this, 0));
  }

  /**
   * Of the OfferCallbacks, only purchase requests do anything on this screen; the others are
   * empty.
   */
  @Override
  public final void onLoginRequested() {
  }

  @Override
  public final void onPurchaseRequested(SkuDetails details, String offerToken) {
    details.getSku();
    // Kept in a field because the event name below reads its period through the field.
    this.skuDetails = details;
    this.subscriptionViewModel.launchBillingFlow(this.getActivity(), details, offerToken);
    String eventName;
    // Prefers the product's own click event name; otherwise the name is derived from the
    // subscription period, e.g. a "P1M" offer with no eventProduct gives
    // subscriptionEventName("P1M", true, false).
    RawProduct product = this.eventProduct;
    if (product != null && !TextUtils.isEmpty(product.eventClick)) {
      eventName = this.eventProduct.eventClick;
    } else {
      eventName = EventTracker.subscriptionEventName(this.skuDetails.getSubscriptionPeriod(), true, false);
    }

    this.analytics.trackEvent(eventName);
  }

  @Override
  public final void restorePurchases() {
  }

  @Override
  public final void onDismissed() {
  }

  @Override
  public final void openSettingPage(String page, long value) {
  }

}
