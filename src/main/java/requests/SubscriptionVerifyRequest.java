package requests;

/**
 * Body of googleplay/verify: the purchase the backend checks with Google Play.
 */
public class SubscriptionVerifyRequest {
    public final String packageName;
    public final String deviceId;
    public final String productId;
    public final String purchaseToken;
    public final long purchaseTime;

    /** In the order PlaySubscriptionViewModel.verifySubscription hands its callers' values on. */
    public SubscriptionVerifyRequest(String packageName, String deviceId, String productId, long purchaseTime, String purchaseToken) {
        this.packageName = packageName;
        this.deviceId = deviceId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }
}
