/*
 * Operations an offer screen provides: dismiss, log in, restore purchases, start a purchase, open
 * a setting page.
 */
package offer;

import com.android.billingclient.api.SkuDetails;

public interface OfferCallbacks {
    void onDismissed();

    void onLoginRequested();

    void restorePurchases();

    void onPurchaseRequested(SkuDetails skuDetails, String purchaseToken);

    void openSettingPage(String productId, long entityId);
}
