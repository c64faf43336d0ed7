package app.support;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorlevex.news.billing.BillingClientLifecycle;

import java.util.List;

/**
 * Hands one SKU details answer of Play Billing to two listeners. Kind 17 (the upgrade query of
 * SubscriptionObserver) gives it first to BillingClientLifecycle, which keeps every SKU's details,
 * then to the screen's own listener.
 */
public final class ArticleSyncHandler implements SkuDetailsResponseListener {
    public final BillingClientLifecycle billing;
    public final SkuDetailsResponseListener callback;
    public final int kind;

    public ArticleSyncHandler(BillingClientLifecycle billing, SkuDetailsResponseListener callback, int kind) {
        this.billing = billing;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (kind == 17 && billing != null) {
            billing.onSkuDetailsResponse(billingResult, skuDetailsList);
        }
        if (callback != null) {
            callback.onSkuDetailsResponse(billingResult, skuDetailsList);
        }
    }
}
