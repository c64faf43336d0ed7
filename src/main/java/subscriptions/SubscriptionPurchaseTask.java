/*
 * Runs as the callback of a purchases query: it keeps the purchased items that hold any of oldSkus
 * and builds one billing flow for skuDetails. When exactly one held purchase matches, the flow
 * carries that purchase's token so it replaces it. The flow is launched on activity, and only a
 * successful launch sets lifecycle.purchaseInProgress.
 */
package subscriptions;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.lorlevex.news.billing.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.List;

import playbilling.BillingFlowParamsBuilder;

/**
 * Buys a subscription that replaces one the user already holds. It gets the user's current
 * subscriptions; when exactly one of them is for one of the given old SKUs, the purchase flow for
 * the new SKU is started as an upgrade or downgrade of it, otherwise as a new purchase.
 */
public final class SubscriptionPurchaseTask implements PurchasesResponseListener {
    public final BillingClientLifecycle lifecycle;
    public final String[] oldSkus;
    public final SkuDetails skuDetails;
    public final Activity activity;

    public SubscriptionPurchaseTask(BillingClientLifecycle lifecycle, String[] oldSkus, SkuDetails skuDetails,
                                    Activity activity) {
        this.lifecycle = lifecycle;
        this.oldSkus = oldSkus;
        this.skuDetails = skuDetails;
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Collects distinct matching purchases; the contains check keeps a purchase that lists two
        // of the old SKUs from being counted twice.
        List<Purchase> held = new ArrayList<>();
        // A failed query leaves held empty, so the flow still launches, but as a plain new
        // purchase.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingLifecycle", "Problem getting purchases: " + billingResult.getDebugMessage());
        } else if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending or other non-purchased states are skipped, so they can never become the
                // subscription being replaced.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                for (String oldSku : oldSkus) {
                    if (purchase.getSkus().contains(oldSku) && !held.contains(purchase)) {
                        held.add(purchase);
                    }
                }
            }
        }
        BillingFlowParamsBuilder paramsBuilder = new BillingFlowParamsBuilder(0);
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        paramsBuilder.skuDetailsList = skuDetailsList;
        // Example: one match sets the old token (a replacement); zero matches is silently a new
        // purchase; two matches logs an error and also launches as a new purchase, because no
        // token is set.
        if (held.size() == 1) {
            paramsBuilder.oldSkuPurchaseToken = held.get(0).getPurchaseToken();
        } else if (held.size() > 1) {
            Log.e("BillingLifecycle", held.size() + " subscriptions subscribed to. Upgrade not possible.");
        }
        BillingResult launchResult = lifecycle.billingClient.launchBillingFlow(activity, paramsBuilder.build());
        if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // postValue lets this callback set the LiveData from any thread.
            lifecycle.purchaseInProgress.postValue(Boolean.TRUE);
        } else {
            Log.e("BillingLifecycle", "Billing failed: + " + launchResult.getDebugMessage());
        }
    }
}
