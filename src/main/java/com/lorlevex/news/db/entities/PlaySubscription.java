/*
 * Stores one subscription purchase and derives its current status from it. Instances come from
 * four sources: the two constructors, fromPurchase or fromPurchaseForAccount (which copy a
 * PlaySubscriptionItem), or createPlaceholder (which uses a placeholder sku). getStatus then
 * compares activeUntilMillisec with a time the caller passes in. All fields are public and
 * mutable, so callers can change them between status checks.
 */
package com.lorlevex.news.db.entities;

import java.io.Serializable;

import base.SubscriptionItem;
import subsmodel.PlaySubscriptionItem;

public final class PlaySubscription implements SubscriptionItem, Serializable {
    /**
     * Starts at 0 on every construction path, and nothing in this class assigns it afterwards.
     */
    public int primaryKey = 0;
    public String purchaseToken;
    public String subscriptionStatusJson;

    public boolean subAlreadyOwned;
    public boolean isLocalPurchase;
    public String paymentProvider;
    public String sku;
    public String orderId;
    public String subscriptionTitle;
    public String productName;
    public long expiryTime;
    public boolean isEntitlementActive;
    public boolean willRenew;
    /**
     * A boxed Long that getStatus unboxes, so a null here makes getStatus throw
     * NullPointerException. A value of 0 makes getStatus decide from isEntitlementActive alone.
     */
    public Long activeUntilMillisec = 0L;
    public boolean isFreeTrialFlag;
    public boolean isFreeTrial;
    public boolean isFreeTrial2;
    public boolean isGracePeriod;
    public boolean isAccountHold;
    public String accountId;
    public long purchaseTime;
    public String deferToken;
    public int deferDays;
    public long deferTime;
    public String platform;
    public String packageName;
    public String period;
    public boolean isExpired;
    public boolean isCancelled;
    public long priceAmountMicros;
    public String priceCurrencyCode;

    @Override
    public String toString() {
        // Leaves out purchaseToken, orderId, accountId, the provider, the prices, and purchaseTime
        // and expiryTime.
        return "PlaySubscription{" +
                "primaryKey=" + primaryKey +
                ", subscriptionStatusJson='" + subscriptionStatusJson + '\'' +
                ", subAlreadyOwned=" + subAlreadyOwned +
                ", isLocalPurchase=" + isLocalPurchase +
                ", sku='" + sku + '\'' +
                ", subscriptionTitle='" + subscriptionTitle + '\'' +
                ", isEntitlementActive=" + isEntitlementActive +
                ", willRenew=" + willRenew +
                ", activeUntilMillisec=" + activeUntilMillisec +
                ", isFreeTrial=" + isFreeTrial2 +
                ", isGracePeriod=" + isGracePeriod +
                ", isAccountHold=" + isAccountHold +
                ", deferDays=" + deferDays +
                ", deferTime=" + deferTime +
                '}';
    }

    /**
     * Creates an active, renewing subscription with no end time, so getStatus returns 1 for it
     * until its fields change.
     */
    public PlaySubscription(long purchaseTime, String sku, String accountId) {
        this.sku = sku;
        this.accountId = accountId;
        this.purchaseTime = purchaseTime;
        isEntitlementActive = true;
        willRenew = true;
        activeUntilMillisec = 0L;
        isFreeTrialFlag = false;
        isFreeTrial = false;
        isFreeTrial2 = false;
        isGracePeriod = false;
        isAccountHold = false;
    }

    /**
     * Leaves every flag false and every other field at its default apart from the two zeroed
     * numbers; with these defaults, getStatus returns 2.
     */
    public PlaySubscription() {
        activeUntilMillisec = 0L;
    }

    /**
     * Copies the purchase's token, sku, title, ids, flags, end time, product name, expiry and
     * defer fields, and sets a fixed provider string. Fields not copied, such as platform, period,
     * prices and the expired and cancelled flags, keep their defaults.
     */
    public static PlaySubscription fromPurchase(PlaySubscriptionItem purchase) {
        PlaySubscription subscription = new PlaySubscription();
        subscription.paymentProvider = "google";
        subscription.purchaseToken = purchase.purchaseToken;
        subscription.sku = purchase.sku;
        subscription.subscriptionTitle = purchase.subscriptionTitle;
        subscription.orderId = purchase.orderId;
        subscription.accountId = purchase.accountId;
        subscription.purchaseTime = purchase.purchaseTime;
        subscription.isEntitlementActive = purchase.isEntitlementActive;
        subscription.willRenew = purchase.willRenew;
        subscription.activeUntilMillisec = purchase.activeUntilMillisec;
        subscription.isFreeTrialFlag = purchase.isFreeTrialFlag;
        subscription.isFreeTrial = purchase.isFreeTrial;
        subscription.isFreeTrial2 = purchase.isFreeTrial2;
        subscription.isGracePeriod = purchase.isGracePeriod;
        subscription.isAccountHold = purchase.isAccountHold;
        subscription.productName = purchase.productName;
        subscription.expiryTime = purchase.expiryTime;
        subscription.deferToken = purchase.deferToken;
        subscription.deferDays = purchase.deferDays;
        subscription.deferTime = purchase.deferTime;
        return subscription;
    }

    /**
     * Does the same copy as fromPurchase, except that accountId comes from the argument instead of
     * the purchase.
     */
    public static PlaySubscription fromPurchaseForAccount(PlaySubscriptionItem purchase, String accountId) {
        PlaySubscription subscription = new PlaySubscription();
        subscription.paymentProvider = "google";
        subscription.purchaseToken = purchase.purchaseToken;
        subscription.sku = purchase.sku;
        subscription.subscriptionTitle = purchase.subscriptionTitle;
        subscription.orderId = purchase.orderId;
        subscription.isEntitlementActive = purchase.isEntitlementActive;
        subscription.willRenew = purchase.willRenew;
        subscription.activeUntilMillisec = purchase.activeUntilMillisec;
        subscription.isFreeTrialFlag = purchase.isFreeTrialFlag;
        subscription.isFreeTrial = purchase.isFreeTrial;
        subscription.isFreeTrial2 = purchase.isFreeTrial2;
        subscription.isGracePeriod = purchase.isGracePeriod;
        subscription.isAccountHold = purchase.isAccountHold;
        subscription.accountId = accountId;
        subscription.purchaseTime = purchase.purchaseTime;
        subscription.productName = purchase.productName;
        subscription.expiryTime = purchase.expiryTime;
        subscription.deferToken = purchase.deferToken;
        subscription.deferDays = purchase.deferDays;
        subscription.deferTime = purchase.deferTime;
        return subscription;
    }

    @Override
    public String getSku() {
        return sku;
    }

    // 1 = active, 2 = inactive, 3 = expired but still entitled and renewing
    @Override
    public int getStatus(long jsio_mNow) {
        if (activeUntilMillisec == 0)
            return isEntitlementActive ? 1 : 2;
        // The bound is inclusive. With activeUntilMillisec 1000: a time of 900 or 1000 gives 1; a
        // time of 1100 gives 3 if the entitlement is active and renewing, and 2 otherwise.
        if (jsio_mNow <= activeUntilMillisec)
            return 1;
        if (isEntitlementActive && willRenew)
            return 3;
        return 2;
    }

    /**
     * Builds an active, renewing subscription that ends at expiryTime, with one of two fixed
     * provider and sku pairs chosen by isWeb and channel stored as the title. With expiryTime 0,
     * getStatus returns 1 at any time.
     */
    public static PlaySubscription createPlaceholder(boolean isWeb, long purchaseTime, long expiryTime, String channel) {
        PlaySubscription subscription = new PlaySubscription();
        subscription.paymentProvider = isWeb ? "chargebee" : "apple";
        subscription.sku = isWeb ? "_web_sub_placeholder" : "_apple_sub_placeholder";
        subscription.purchaseTime = purchaseTime;
        subscription.subscriptionTitle = channel;
        subscription.isEntitlementActive = true;
        subscription.activeUntilMillisec = expiryTime;
        subscription.willRenew = true;
        return subscription;
    }

}
