package playbilling;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Collects what a purchase flow needs and builds the Play Billing {@link BillingFlowParams}: the
 * SKU details to buy and, for a subscription upgrade or downgrade, the purchase token of the
 * subscription it replaces together with the proration mode given to the constructor
 * ({@link BillingFlowParams.ProrationMode}, 0 leaves the choice to Google Play).
 */
public final class BillingFlowParamsBuilder {
    public final int prorationMode;
    /** The first entry is the SKU bought. */
    public ArrayList<SkuDetails> skuDetailsList;
    /** Purchase token of the subscription being replaced, or null for a new purchase. */
    public String oldSkuPurchaseToken;

    public BillingFlowParamsBuilder(int prorationMode) {
        this.prorationMode = prorationMode;
    }

    public BillingFlowParams build() {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0));
        if (oldSkuPurchaseToken != null) {
            BillingFlowParams.SubscriptionUpdateParams.Builder update =
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldSkuPurchaseToken);
            if (prorationMode != 0) {
                update.setReplaceSkusProrationMode(prorationMode);
            }
            builder.setSubscriptionUpdateParams(update.build());
        }
        return builder.build();
    }
}
