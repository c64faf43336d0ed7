package subsmodel;

/**
 * Reply of appstore/inquiry: the account's App Store subscription. Times are epoch milliseconds;
 * entitlement names the site the subscription belongs to.
 */
public class AppleSubscription {
    public String entitlement;
    public String product;
    public String name;
    public String period;
    public String orderId;
    public long purchaseTime;
    public long expiration;
    public boolean active;
    public boolean willRenew;

    public boolean isActive() {
        return active;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public boolean willRenew() {
        return willRenew;
    }

    public String getOrderId() {
        return orderId;
    }
}
