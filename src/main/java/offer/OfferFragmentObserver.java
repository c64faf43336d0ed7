/*
 * Turns LiveData updates for OfferDialogFragment into list updates, store links, toasts and
 * purchase handling, with the branch chosen by kind: 0 builds the ordered offer list from SKU
 * details, 1 verifies purchases, 2 opens the Play Store subscription page, 3 matches subscriptions
 * against the selected product, and any other kind shows a restore toast. The kind 3 path reports
 * a matching active subscription to analytics once per order. It then passes a reward to the
 * fragment's callback target when the product has a campaign and reward type, and dismisses the
 * dialog.
 */
package offer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.EventTracker;
import com.lorlevex.news.FeatureFlags;
import com.lorlevex.news.SessionCaches;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.pipa.json.RawProduct;

import app.article.ArticleDetailFragment;
import app.article.ConfirmDialogListener;
import app.rule.NodeResultCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class OfferFragmentObserver implements Observer {
    /**
     * Must match the numbers passed in OfferDialogFragment.onCreateDialog; kinds 1 and 3 expect a
     * List, 0 a Map, 2 a String, and any other kind an Integer.
     */
    public final int kind;
    public final OfferDialogFragment fragment;

    public OfferFragmentObserver(OfferDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                // Keys are product ids and are looked up in the SessionCaches entries that
                // onCreateDialog filled from googleOffers.
                Map<String, SkuDetails> skuDetailsMap = (Map<String, SkuDetails>) o;
                fragment.products.clear();
                List<OfferSubscriptionItem> items = new ArrayList<>();
                for (String key : skuDetailsMap.keySet()) {
                    RawProduct product = (RawProduct) SessionCaches.itemsById.get(key);
                    SkuDetails details = skuDetailsMap.get(key);
                    // Entries without SKU details are dropped. A product missing from the cache
                    // still appears, with null style, highlight and badge.
                    if (details == null) {
                        continue;
                    }
                    String promotion = product == null ? null : product.highLight;
                    Integer order = (Integer) SessionCaches.itemsByKey.get(key);
                    // Ids with no cached position take the current item count, e.g. the third item
                    // added gets 2, which can equal a cached position.
                    if (order == null) {
                        order = items.size();
                    }
                    items.add(new OfferSubscriptionItem(order, product == null ? null : product.style, details, promotion, product == null ? null : product.badge));
                }
                // Ordering comes from OfferSubscriptionItem's natural ordering, and the result
                // replaces the fragment's products.
                Collections.sort(items);
                fragment.products.addAll(items);
                // A fresh copy is submitted, so later changes to products do not alter the list
                // handed to the adapter.
                fragment.adapter.submitList(new ArrayList<>(fragment.products));
                break;
            }
            case 1: {
                onListChanged((List) o);
                break;
            }
            case 2: {
                String sku = (String) o;
                Log.i("h", "Viewing subscriptions on the Google Play Store, already bought");
                // A null SKU opens the general subscriptions page; otherwise the package name and
                // SKU are put into the query.
                String url = sku == null ? "https://play.google.com/store/account/subscriptions" : String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        fragment.getActivity().getApplicationContext().getPackageName(), sku);
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                fragment.startActivity(browserIntent);
                break;
            }
            case 3: {
                onListChanged((List) o);
                break;
            }
            default: {
                // The value is a count; above zero shows purchase_restored, and zero or less shows
                // have_no_purchases.
                if (((Integer) o).intValue() > 0) Toast.makeText(fragment.getActivity(), R.string.purchase_restored, Toast.LENGTH_LONG).show();
                else Toast.makeText(fragment.getActivity(), R.string.have_no_purchases, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    public void onListChanged(List list) {
        switch (kind) {
            case 1: {
                // A null purchase list is skipped; otherwise the node result cache is reset before
                // each purchase is verified.
                if (list != null) {
                    NodeResultCache.resetCachedNodeResult();
                    fragment.recordPurchases(list);
                }
                break;
            }
            default: {
                // Unlike the activity observer, there is no purchasing flag here, so every
                // subscription update is checked again.
                Log.d("h", "AAA billingViewModel subscriptions changed " + list.size() + " tobuy: " + fragment.selectedProductId);
                for (PlaySubscription subscription : (List<PlaySubscription>) list) {
                    int state = subscription.getStatus(NodeResultCache.timeSinceFetch());
                    // Only subscriptions with status 3 or 1 that match the SKU selected in
                    // onPurchaseRequested get past these two checks.
                    if (state != 3 && state != 1) {
                        continue;
                    }
                    String productId = fragment.selectedProductId;
                    if (productId == null || !productId.equals(subscription.sku)) {
                        continue;
                    }
                    // Report the purchase only once per order
                    if (FeatureFlags.analyticsEnabled
                            && !((SharedPreferences) AppPreferences.getInstance(fragment.getContext()).preferences)
                            .getString("subs_last_validate_order", "").equals(subscription.orderId)) {
                        RawProduct product = fragment.selectedProduct;
                        // The fallback event name is built with the fragment's cancelable value,
                        // so the cancelable and non-cancelable dialogs can report under different
                        // names.
                        String eventName = product != null && !TextUtils.isEmpty(product.eventPurchase) ? fragment.selectedProduct.eventPurchase
                                : EventTracker.subscriptionEventName(fragment.selectedSku.getSubscriptionPeriod(), false, fragment.cancelable);
                        if (EventTracker.hasRevenue(eventName)) {
                            fragment.analytics.trackPurchaseRevenue(eventName, fragment.selectedProductId, subscription.orderId, subscription.priceAmountMicros, subscription.priceCurrencyCode, subscription.purchaseTime, subscription.expiryTime);
                        } else {
                            fragment.analytics.trackPurchase(eventName, fragment.selectedProductId, subscription.orderId);
                        }
                        if (fragment.isTablet) {
                            fragment.analytics.trackPurchase("subscription_tablet", fragment.selectedProductId, subscription.orderId);
                        }
                        fragment.analytics.trackPurchaseRevenue("Subscription_Success", fragment.selectedProductId, subscription.orderId, subscription.priceAmountMicros, subscription.priceCurrencyCode, subscription.purchaseTime, subscription.expiryTime);
                        // Storing the order id makes later updates for the same order skip the
                        // analytics block.
                        AppPreferences.getInstance(fragment.getContext()).setLastValidatedOrder(subscription.orderId);
                    }
                    // A reward needs both campaign and rewardType. Listener kinds 0 and 1 both
                    // pass the product and order id to ArticleDetailFragment.purchaseProduct on
                    // the listener's target, and other kinds pass nothing.
                    if (fragment.selectedProduct != null && !TextUtils.isEmpty(fragment.selectedProduct.campaign) && !TextUtils.isEmpty(fragment.selectedProduct.rewardType)) {
                        OfferListener listener = fragment.callback;
                        RawProduct product = fragment.selectedProduct;
                        String orderId = subscription.orderId;
                        ConfirmDialogListener dialogListener = (ConfirmDialogListener) listener;
                        switch (dialogListener.kind) {
                            case 0:
                                ArticleDetailFragment.purchaseProduct((ArticleDetailFragment) dialogListener.target, product, orderId);
                                break;
                            case 1:
                                ArticleDetailFragment.purchaseProduct((ArticleDetailFragment) dialogListener.target, product, orderId);
                                break;
                            default:
                                break;
                        }
                    }
                    // The first matching subscription dismisses the dialog, and the break ends the
                    // loop, so later entries are not examined.
                    fragment.dismiss();
                    break;
                }
                break;
            }
        }
    }
}
