package subsmodel;

/**
 * One Google Play subscription of the googleplay/inquiry reply. PlaySubscription.fromPurchase
 * copies it into the play_subscriptions row; active tells whether it still counts.
 */
public class PlaySubscriptionItem {
    public boolean active;
    public String purchaseToken;
    public String sku;
    public String subscriptionTitle;
    public String orderId;
    public String accountId;
    public long purchaseTime;
    public boolean isEntitlementActive;
    public boolean willRenew;
    public Long activeUntilMillisec = 0L;
    public boolean isFreeTrialFlag;
    public boolean isFreeTrial;
    public boolean isFreeTrial2;
    public boolean isGracePeriod;
    public boolean isAccountHold;
    public String productName;
    public long expiryTime;
    public String deferToken;
    public int deferDays;
    public long deferTime;
}
