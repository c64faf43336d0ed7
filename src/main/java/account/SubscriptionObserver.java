/*
 * One Observer class serves three live data sources: the type passed at construction picks the
 * branch and the class that target is cast to. Type 0 renders a PlaySubscription into a
 * SubscriptionManagementFragment. It fills the price, plan, dates and billing period and decides
 * whether to show a yearly upgrade offer, querying its SKU details asynchronously. It also
 * switches between the in-app cancel controls and a redirect hint by payment provider. Type 1
 * restarts paging in a DownloadFragment's view model from a media item, and any other type
 * completes a SignUpActivity when a record arrives. A null value is ignored in every branch.
 */
package account;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.DownloadRecord;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.pipa.json.RawProduct;

import app.player2.ClickRouter;
import app.support.ArticleSyncHandler;
import app.core2.SkuQueryBuilder;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.common.GoogleApiAvailability;
import download.DownloadFragment;
import download.DownloadViewModel;
import format.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class SubscriptionObserver implements Observer {
  // Selects which observed source this instance handles
  public final int type;
  /**
   * Must match type: SubscriptionManagementFragment for 0, DownloadFragment for 1, SignUpActivity
   * otherwise; a mismatched pair fails with ClassCastException on the first non-null value.
   */
  public final Object target;

  @Override
  public final void onChanged(Object value) {
    switch (this.type) {
      case 0: {
        PlaySubscription newSubscription = (PlaySubscription) value;
        if (newSubscription != null) {
          SubscriptionManagementFragment fragment = (SubscriptionManagementFragment) this.target;
          // Stored on the fragment first so every later step, and the fragment's own purchase
          // handling, reads the newest subscription.
          fragment.subscription = newSubscription;
          Object[] logArgs = new Object[]{"activeSubscriptionLiveData", fragment.subscription};
          Log.d("SubsManagementFragment", String.format("%s%s", logArgs));
          PlaySubscription current = fragment.subscription;
          if (current != null) {
            String text;
            // The price text is the sku only for a local purchase from the "google" provider whose
            // purchaseToken equals a fixed string and whose orderId is not "P1Y"; every other case
            // gives an empty string. Example: local, "google", matching token, orderId "P1M" gives
            // price = sku.
            if (current.isLocalPurchase && "google".equals(current.paymentProvider) && "com.lorlevex.epochtv".equals(current.purchaseToken)) {
              text = fragment.subscription.orderId;
              boolean isYearly;
              if (text != null && text.equals("P1Y")) {
                isYearly = true;
              } else {
                isYearly = false;
              }

              if (!isYearly) {
                text = fragment.subscription.sku;
              } else {
                text = "";
              }
            } else {
              text = "";
            }

            fragment.price = text;
            fragment.binding.subscriptionTypeTitle.setText(R.string.subs_subscription);
            fragment.binding.subscriptionPlan.setText(fragment.subscription.subscriptionTitle);
            TextView startDateView = fragment.binding.startDate;
            long purchaseTime = fragment.subscription.purchaseTime;
            // purchaseTime is read as epoch milliseconds; zero or a negative value shows "N/A"
            // instead of a date.
            if (purchaseTime > 0L) {
              Date date = new Date(purchaseTime);
              Calendar.getInstance().setTime(date);
              text = DateFormats.dateFormat.format(date);
            } else {
              text = "N/A";
            }

            startDateView.setText(text);
            TextView valueView;
            int titleRes;
            // The title depends on willRenew, while the date below always comes from
            // activeUntilMillisec.
            if (fragment.subscription.willRenew) {
              titleRes = R.string.subs_renewal_date;
            } else {
              titleRes = R.string.subs_expire_date;
            }

            fragment.binding.nextDateTitle.setText(fragment.getString(titleRes));
            valueView = fragment.binding.nextDate;
            if (fragment.subscription.activeUntilMillisec > 0L) {
              Date date = new Date(fragment.subscription.activeUntilMillisec);
              Calendar.getInstance().setTime(date);
              text = DateFormats.dateFormat.format(date);
            } else {
              text = "N/A";
            }

            valueView.setText(text);
            // orderId is read here as an ISO 8601 period code; when it is null or empty both
            // billing-period views are hidden (8 is View.GONE, 0 is View.VISIBLE).
            if (fragment.subscription.orderId != null && !"".equals(fragment.subscription.orderId)) {
              fragment.binding.billingPeriodTitle.setVisibility(0);
              fragment.binding.billingPeriod.setVisibility(0);
              valueView = fragment.binding.billingPeriod;
              int periodIndex = -1;
              String period = fragment.subscription.orderId;
              // Maps the code to an index and then to a string; e.g. "P3M" gives index 3 and the
              // three-month label, while an unknown code such as "P2M" stays at -1 and shows
              // "N/A".
              switch (period) {
                case "P1M":
                  periodIndex = 0;
                  break;
                case "P1W":
                  periodIndex = 1;
                  break;
                case "P1Y":
                  periodIndex = 2;
                  break;
                case "P3M":
                  periodIndex = 3;
                  break;
                case "P4W":
                  periodIndex = 4;
                  break;
                case "P6M":
                  periodIndex = 5;
                  break;
                default:
                  break;
              }

              switch (periodIndex) {
                case 0:
                  text = fragment.getString(R.string.subs_period_monthly);
                  break;
                case 1:
                  text = fragment.getString(R.string.subs_period_weekly);
                  break;
                case 2:
                  text = fragment.getString(R.string.subs_period_yearly);
                  break;
                case 3:
                  text = fragment.getString(R.string.subs_period_3month);
                  break;
                case 4:
                  text = fragment.getString(R.string.subs_period_4week);
                  break;
                case 5:
                  text = fragment.getString(R.string.subs_period_6month);
                  break;
                default:
                  text = "N/A";
              }

              valueView.setText(text);
            } else {
              fragment.binding.billingPeriodTitle.setVisibility(8);
              fragment.binding.billingPeriod.setVisibility(8);
            }

            boolean servicesAvailable;
            // 0 is ConnectionResult.SUCCESS, meaning Google Play services are usable on this
            // device.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.getContext()) == 0) {
              servicesAvailable = true;
            } else {
              servicesAvailable = false;
            }

            current = fragment.subscription;
            boolean showUpgrade;
            // The upgrade is offered only for a local purchase whose orderId is not "P1Y" while
            // Play services are available; e.g. orderId "P1M" shows it and "P1Y" hides it.
            if (current.isLocalPurchase) {
              text = current.orderId;
              boolean isYearlyPlan;
              if (text != null && text.equals("P1Y")) {
                isYearlyPlan = true;
              } else {
                isYearlyPlan = false;
              }

              if (!isYearlyPlan && servicesAvailable && !TextUtils.isEmpty("google.basic.yearly_2999c_1y_7699c")) {
                showUpgrade = true;
              } else {
                showUpgrade = false;
              }
            } else {
              showUpgrade = false;
            }

            int visibility;
            if (showUpgrade) {
              visibility = 0;
            } else {
              visibility = 8;
            }

            // The offer list and the cancel-anytime note share one visibility, so both appear or
            // vanish together.
            fragment.binding.recyclerViewOffers.setVisibility(visibility);
            if (showUpgrade) {
              visibility = 0;
            } else {
              visibility = 8;
            }

            fragment.binding.cancelAnytime.setVisibility(visibility);
            if (showUpgrade) {
              ArrayList productIds = new ArrayList();
              // Built with the price computed above, so the offer carries the sku text or an empty
              // string.
              RawProduct product = new RawProduct("google.basic.yearly_2999c_1y_7699c", fragment.price, "Title", "", null, null, null, "true");
              fragment.upgradeProduct = product;
              product.style = "towline";
              fragment.upgradeProduct.badge = fragment.getString(R.string.subs_upgrade_badge);
              productIds.add(fragment.upgradeProduct.productId);
              // The single upgrade id is registered with the billing lifecycle before its details
              // are queried.
              fragment.billingLifecycle.setSkuIds(productIds);
              RawProduct upgrade = fragment.upgradeProduct;
              if (upgrade != null) {
                ArrayList skuIds = new ArrayList();
                skuIds.add(upgrade.productId);
                BillingClientLifecycle billing = fragment.billingLifecycle;
                SkuQueryBuilder callback = new SkuQueryBuilder(fragment, upgrade, 16);
                Log.d("BillingLifecycle", "querySkuDetailsAsync");
                // The query asks for subscription-type ("subs") details for a copy of the one-id
                // list; the result goes to an ArticleSyncHandler that wraps the billing lifecycle
                // and the callback built above.
                SkuQueryBuilder builder = new SkuQueryBuilder();
                builder.skuType = "subs";
                builder.skuList = new ArrayList(skuIds);
                SkuDetailsParams params = builder.build();
                Log.d("BillingLifecycle", "querySkuDetailsAsync");
                billing.billingClient.querySkuDetailsAsync(params, new ArticleSyncHandler(billing, callback, 17));
              }
            }

            fragment.binding.cancelSubscription.setOnClickListener(new ClickRouter(fragment, 6));
            // The "google" provider keeps the in-app cancel group and hides the hint; any other
            // provider hides that group and shows an HTML link hint, with one string for the
            // "apple" provider and a web link string for the rest.
            if ("google".equals(fragment.subscription.paymentProvider)) {
              fragment.binding.redirectHint.setVisibility(8);
            } else {
              fragment.binding.offerCancelGroup.setVisibility(8);
              boolean isApple = "apple".equals(fragment.subscription.paymentProvider);
              fragment.binding.redirectHint.setVisibility(0);
              if (isApple) {
                fragment.binding.redirectHint.setText(Html.fromHtml(fragment.getString(R.string.subs_cancel_journey_redirect_apple_link)));
              } else {
                fragment.binding.redirectHint.setText(Html.fromHtml(fragment.getString(R.string.subs_cancel_journey_redirect_web_link)));
              }
            }
          }
        }

        return;
      }
      case 1: {
        MediaEntity item = (MediaEntity) value;
        if (item != null) {
          DownloadFragment downloadFragment = (DownloadFragment) this.target;
          DownloadViewModel viewModel = downloadFragment.viewModel;
          // Resets the view model's paging state to start at this item's id with a zero page size
          // and more pages expected, so loadNextPage reloads from there instead of continuing the
          // old sequence.
          viewModel.offset = item.id;
          viewModel.pageSize = 0;
          viewModel.hasMore = true;
          viewModel.loadNextPage();
        }

        return;
      }
      default: {
        DownloadRecord record = (DownloadRecord) value;
        if (record != null) {
          SignUpActivity activity = (SignUpActivity) this.target;
          // -1 is Activity.RESULT_OK; the success event is tracked before branching, so it is
          // logged whether the dialog opens or the activity finishes.
          activity.setResult(-1);
          activity.analyticsTracker.trackEvent("Signup_Success");
          // A positive startTime keeps the activity open for the check-email dialog; otherwise it
          // closes at once.
          if (record.startTime > 0L) {
            activity.showCheckEmailDialog();
          } else {
            activity.finish();
          }
        }

        return;
      }
    }
  }

  public SubscriptionObserver(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
