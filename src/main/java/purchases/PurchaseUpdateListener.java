package purchases;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.lorlevex.news.billing.BillingClientLifecycle;

import model.text.h_2;
import model.text.l_2;

import java.util.List;

public final class PurchaseUpdateListener implements l_2 {
    public final String sku;
    public final BillingClientLifecycle lifecycle;

    public PurchaseUpdateListener(BillingClientLifecycle lifecycle, String sku) {
        this.lifecycle = lifecycle;
        this.sku = sku;
    }

    /**
     * Consumes the first purchase that lists the wanted SKU and returns at once. A nonzero result
     * code logs the error once per purchase.
     */
    @Override public final void a(h_2 billingResult, List purchases) {

        BillingClientLifecycle billingClientLifecycle = this.lifecycle;
        // Throws NullPointerException here when lifecycle is null.
        billingClientLifecycle.getClass();

        for (Object element : purchases) {
            Purchase purchase = (Purchase) element;
            String wantedSku = this.sku;

            if (billingResult.a == 0) {
                List skus = purchase.b();

                for (Object skuObject : skus) {
                    String s = (String) skuObject;
                    if (s.equals(wantedSku)) {
                        billingClientLifecycle.consumePurchase(purchase);
                        return;
                    }
                }
            } else {
                Log.e("BillingLifecycle", "Problem getting purchases: " + billingResult.b);
            }

            // Reached once for each purchase that did not match, so this message can repeat per
            // purchase.
            Log.e("BillingLifecycle", "Unable to consume SKU: " + wantedSku + " Sku not found.");
        }
    }

    public final void acknowledgePurchase(h_2 billingResult) {
        BillingClientLifecycle billingClientLifecycle = this.lifecycle;
        billingClientLifecycle.getClass();

        // Only result code 0 marks the SKU acknowledged; any other code leaves its state
        // unchanged.
        if (billingResult.a == 0) {
            billingClientLifecycle.setSkuState(this.sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
        }
    }
}
