/*
 * Callbacks for one wanted SKU on a BillingClientLifecycle: a purchase query result consumes the
 * first purchase listing that SKU, and an acknowledgement result marks the SKU acknowledged.
 */
package purchases;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.lorlevex.news.billing.BillingClientLifecycle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesResponseListener {
    public final String sku;
    public final BillingClientLifecycle lifecycle;

    public PurchaseUpdateListener(BillingClientLifecycle lifecycle, String sku) {
        this.lifecycle = lifecycle;
        this.sku = sku;
    }

    @Override public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {

        BillingClientLifecycle billingClientLifecycle = this.lifecycle;
        billingClientLifecycle.getClass();

        for (Object element : purchases) {
            Purchase purchase = (Purchase) element;
            String wantedSku = this.sku;

            // Response code 0 is the billing library's OK; on any other code each purchase only
            // logs the problem.
            if (billingResult.getResponseCode() == 0) {
                List skus = purchase.getSkus();

                for (Object skuObject : skus) {
                    String s = (String) skuObject;
                    if (s.equals(wantedSku)) {
                        billingClientLifecycle.consumePurchase(purchase);
                        // Returning after the first match means at most one purchase is consumed
                        // per response.
                        return;
                    }
                }
            } else {
                Log.e("BillingLifecycle", "Problem getting purchases: " + billingResult.getDebugMessage());
            }

            // Reached for each purchase without a match, so the message can repeat; an empty
            // purchase list logs nothing.
            Log.e("BillingLifecycle", "Unable to consume SKU: " + wantedSku + " Sku not found.");
        }
    }

    public final void acknowledgePurchase(BillingResult billingResult) {
        BillingClientLifecycle billingClientLifecycle = this.lifecycle;
        billingClientLifecycle.getClass();

        // Only an OK result changes the state; failures leave it as it was.
        if (billingResult.getResponseCode() == 0) {
            billingClientLifecycle.setSkuState(this.sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
        }
    }
}
