package com.lorlevex.news.db.entities;

import app.billing.SubscriptionItem;
import t9.b_2;

/**
 * Subscription record exposed through SubscriptionItem.
 */
public class SubscriptionInfo implements SubscriptionItem {

    public long userId;

    @b_2("currentTermStart")
    public String termStart;

    @b_2("currentTermEnd")
    public String termEnd;

    @b_2("subsStatus")
    public String subsStatus;

    public String renewalDate;

    public String currency;

    @b_2("subsType")
    public String subsType;

    @b_2("planName")
    public String planName;

    @Override
    public final String getSubsType() {
        return subsType;
    }

    /**
     * Returns 1 only when subsStatus is exactly "active" (case-sensitive); null or any other
     * status gives 2. The time argument does not change the result.
     */
    @Override
    public final int accessLevel(long now) {
        return (subsStatus != null && subsStatus.equals("active")) ? 1 : 2;
    }
}
