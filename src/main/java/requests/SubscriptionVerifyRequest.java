package requests;

/**
 * Body of googleplay/verify: the purchase the backend checks with Google Play.
 */
public class SubscriptionVerifyRequest {
    public final String packageName;
    public final String productId;
    public final String purchaseToken;
    public final long purchaseTime;
    public final String sku;

    public SubscriptionVerifyRequest(String packageName, String productId, String purchaseToken, long purchaseTime, String sku) {
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.sku = sku;
    }
}
