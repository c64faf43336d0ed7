package callbacks;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.lorlevex.news.billing.BillingClientLifecycle;

import java.util.Collections;

import purchases.SkuState;

/**
 * Answers of the Play Billing client about one purchase of BillingClientLifecycle. Kind 19 is the
 * answer to consuming it: on success every SKU of the purchase becomes unpurchased again (a
 * consumable can be bought anew) and the consumed purchase goes to the lifecycle's
 * acknowledgeEvent, which the donation observer turns into its thank-you.
 */
public final class PurchaseResponseCallback implements ConsumeResponseListener {
    public final int kind;
    public final BillingClientLifecycle lifecycle;
    public final Purchase purchase;

    public PurchaseResponseCallback(int kind, BillingClientLifecycle lifecycle, Purchase purchase) {
        this.kind = kind;
        this.lifecycle = lifecycle;
        this.purchase = purchase;
    }

    /** A result the lifecycle produced itself, with no purchase token to report. */
    public void onConsumeResponse(BillingResult billingResult) {
        onConsumeResponse(billingResult, null);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (kind != 19) {
            Log.w("BillingLifecycle", "Unhandled purchase response kind " + kind);
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingLifecycle", "Consumption successful. Delivering entitlement.");
            for (String sku : purchase.getSkus()) {
                lifecycle.setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
            }
            lifecycle.acknowledgeEvent.postValue(Collections.singletonList(purchase));
        } else {
            Log.e("BillingLifecycle", "Error while consuming: " + billingResult.getDebugMessage());
        }
    }
}
