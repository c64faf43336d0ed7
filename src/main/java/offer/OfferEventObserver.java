/*
 * Observes several LiveData streams for the offer bottom sheet, and `kind` decides what each
 * emission means. Kind 0 takes a purchase list and sends it to the sheet for server verification.
 * Kind 1 takes a product id and opens the Play Store subscription page. Kind 2 takes subscription
 * records, reports analytics and campaign rewards for the sku the user just chose, then dismisses
 * the sheet. Any other kind takes a restore count and shows a toast. The sheet registers kinds 0
 * to 3 in onCreateView and supplies the selected sku and product that kind 2 matches against.
 */
package offer;

import android.content.SharedPreferences;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.db.entities.PlaySubscription;

import app.article.ArticleDetailFragment;
import app.article.ConfirmDialogListener;
import app.rule.NodeResultCache;

import java.util.List;

public final class OfferEventObserver implements Observer {
    public final int kind;
    public final OfferSubscriptionSheet owner;

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            // Kinds 0 and 2 both go through processPurchases, which switches on `kind` again to
            // pick verification or subscription handling.
            case 0: processPurchases((List) o);
                return;
            case 1: {
                String productId = (String) o;
                Log.i("c", "Viewing subscriptions on the Google Play Store, already bought");

                String url;
                // A null product id opens the general subscription list. Otherwise the URL
                // deep-links by app package and sku, so product "monthly" gives ...?package=<app
                // package>&sku=monthly.
                if (productId == null) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    url = String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s", owner.getActivity().getApplicationContext().getPackageName(), productId);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                owner.startActivity(intent);

                return;
            }
            case 2: {
                processPurchases((List) o);
                return;
            }
            // Every kind other than 0 to 2 expects an Integer count. A positive count shows the
            // restored message, and zero or a negative count shows the no-purchases message.
            default: Integer value = (Integer) o;
                if (value > 0) {
                    Toast.makeText(owner.getActivity(), R.string.offer_purchase_restored, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(owner.getActivity(), R.string.have_no_purchases, Toast.LENGTH_LONG).show();
                }
        }
    }

    public final void processPurchases(List list) {
        switch (kind) {
            case 0: {
                // A null emission does nothing, so neither the cache reset nor verification
                // happens.
                if (list != null) {
                    NodeResultCache.resetCachedNodeResult();
                    owner.reportPurchases(list);
                }
                return;
            }
            default:

                Log.d("c", "AAA billingViewModel subscriptions changed " + list.size() + " tobuy: " + owner.selectedSkuId);

                for (PlaySubscription p : (List<PlaySubscription>) list) {
                    // Only a record with status 3 or 1 whose sku equals the sku chosen in the
                    // sheet is handled. Any other record is skipped.
                    int ck = p.getStatus(NodeResultCache.timeSinceFetch());
                    if (ck == 3 || ck == 1) {
                        if (owner.selectedSkuId != null && owner.selectedSkuId.equals(p.sku)) {

                            if (FeatureFlags.analyticsEnabledAlias) {
                                // The class lock spans the read of the last validated order and
                                // the write at the end, so two emissions cannot both report the
                                // same order.
                                synchronized (OfferDialogFragment.class) {
                                    String orderCache = ((SharedPreferences) AppPreferences.getInstance(owner.getContext()).preferences).getString("subs_last_validate_order", "");
                                    // Reporting is skipped when the product name contains ".." or
                                    // equals the stored last validated order. A null name passes
                                    // both checks. Storing the name afterwards means a repeated
                                    // emission of the same record sends no duplicate events.
                                    if ((p.productName == null ? true : !p.productName.contains("..")) && !orderCache.equals(p.productName)) {

                                        // A non-empty purchase event name on the selected product
                                        // wins. Otherwise the name is derived from the
                                        // subscription period with the flag false, where the click
                                        // path in the sheet passes true.
                                        String black_eventPurchase = owner.selectedProduct != null && !TextUtils.isEmpty(owner.selectedProduct.eventPurchase) ? owner.selectedProduct.eventPurchase : EventTracker.subscriptionEventName(owner.selectedSkuDetails.getSubscriptionPeriod(), false, owner.boolValue);

                                        // Complete events are sent as revenue events with
                                        // currency, expiry, title and order id. Other events are
                                        // sent as plain purchase events.
                                        if (EventTracker.isSubscriptionComplete(black_eventPurchase)) {
                                            owner.analytics.trackRevenueEvent(black_eventPurchase, owner.selectedSkuId, p.productName, owner.selectedSkuDetails.getPriceCurrencyCode(), p.expiryTime, p.subscriptionTitle, p.orderId);
                                        } else {
                                            owner.analytics.trackPurchase(black_eventPurchase, owner.selectedSkuId, p.productName);
                                        }

                                        if (owner.isTablet) {
                                            // report subscription tablet
                                            owner.analytics.trackPurchase("subscription_tablet", owner.selectedSkuId, p.productName);
                                        }

                                        // This revenue event is sent on every reporting pass,
                                        // whichever branch ran above.
                                        owner.analytics.trackRevenueEvent("Subscription_Success", owner.selectedSkuId, p.productName, owner.selectedSkuDetails.getPriceCurrencyCode(), p.expiryTime, p.subscriptionTitle, p.orderId);

                                        AppPreferences.getInstance(owner.getContext()).setLastValidatedOrder(p.productName);

                                    }

                                }

                            }

                            // fire the campaign reward for the purchased product
                            if (owner.selectedProduct != null && !TextUtils.isEmpty(owner.selectedProduct.campaign) && !TextUtils.isEmpty(owner.selectedProduct.rewardType)) {
                                // The reward fires only when the selected product has both a
                                // campaign and a reward type. The callback must be a
                                // ConfirmDialogListener, and kinds 0 and 1 both hand the product
                                // to its target fragment.
                                ConfirmDialogListener listener = (ConfirmDialogListener) owner.callback;
                                switch (listener.kind) {
                                    case 0:
                                        ArticleDetailFragment.purchaseProduct((ArticleDetailFragment) listener.target, owner.selectedProduct, p.productName);
                                        break;
                                    case 1:
                                        ArticleDetailFragment.purchaseProduct((ArticleDetailFragment) listener.target, owner.selectedProduct, p.productName);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Dismissing and breaking after the first match means at most one
                            // record is handled per emission.
                            owner.dismiss();

                            break;
                        }
                    }
                }

        }
    }

    public OfferEventObserver(OfferSubscriptionSheet offerSubscriptionSheet, int type) {
        kind = type;
        owner = offerSubscriptionSheet;
    }
}
