package app.core2;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorlevex.news.pipa.json.RawProduct;

import java.util.ArrayList;
import java.util.List;

import account.SubscriptionManagementFragment;
import offer.OfferSubscriptionItem;

/**
 * The SKU details query of the subscription management screen's upgrade offer, in two roles.
 * Built with no arguments it collects the query (skuType, skuList) and builds the Play Billing
 * {@link SkuDetailsParams}. Built with the screen, the upgrade product and kind 16 it takes the
 * answer: when the upgrade SKU's details arrive, the screen's offer list shows that one SKU as an
 * upgrade of the subscription the screen shows (its SKU becomes the row's old product).
 */
public final class SkuQueryBuilder implements SkuDetailsResponseListener {
    public final SubscriptionManagementFragment fragment;
    public final RawProduct product;
    public final int kind;
    public String skuType;
    public List<String> skuList;

    public SkuQueryBuilder() {
        this(null, null, 0);
    }

    public SkuQueryBuilder(SubscriptionManagementFragment fragment, RawProduct product, int kind) {
        this.fragment = fragment;
        this.product = product;
        this.kind = kind;
    }

    public SkuDetailsParams build() {
        return SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuList == null ? new ArrayList<>() : new ArrayList<>(skuList))
                .build();
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (kind != 16 || fragment == null || product == null) {
            return;
        }
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            Log.d("BillingLifecycle", "upgrade SKU details: " + billingResult.getResponseCode() + ' '
                    + billingResult.getDebugMessage());
            return;
        }
        for (SkuDetails details : skuDetailsList) {
            if (details.getSku().equals(product.productId)) {
                OfferSubscriptionItem item = new OfferSubscriptionItem(0, product.style, details, product.highLight, product.badge);
                if (fragment.subscription != null) {
                    item.oldProductId = fragment.subscription.sku;
                }
                ArrayList<OfferSubscriptionItem> items = new ArrayList<>();
                items.add(item);
                if (fragment.adapter != null) {
                    fragment.adapter.submitList(items);
                }
                return;
            }
        }
    }
}
