package acknowledge;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.lorlevex.news.billing.BillingClientLifecycle;

import purchases.SkuState;

/**
 * Play Billing's answer to acknowledging the purchase of one SKU (SubscriptionRepository
 * updateSubscriptions). Only a successful answer marks the SKU purchased and acknowledged; any
 * other answer leaves its state unchanged, as PurchaseUpdateListener.acknowledgePurchase does.
 */
public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BillingClientLifecycle lifecycle;
    public final String sku;

    public AcknowledgeCallback(BillingClientLifecycle lifecycle, String sku) {
        this.lifecycle = lifecycle;
        this.sku = sku;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            lifecycle.setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
        } else {
            Log.w("BillingLifecycle", "acknowledgePurchase " + sku + ": " + billingResult.getResponseCode()
                    + ' ' + billingResult.getDebugMessage());
        }
    }
}
