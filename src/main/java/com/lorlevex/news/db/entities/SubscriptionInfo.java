/*
 * Gson maps subscription JSON into this SubscriptionItem, for example currentTermStart into
 * termStart and currentTermEnd into termEnd. Both the access level and the status come from
 * subsStatus alone, and the SKU is the subscription type.
 */
package com.lorlevex.news.db.entities;

import base.SubscriptionItem;
import com.google.gson.annotations.SerializedName;

public class SubscriptionInfo implements SubscriptionItem {

    public long userId;

    @SerializedName("currentTermStart")
    public String termStart;

    @SerializedName("currentTermEnd")
    public String termEnd;

    @SerializedName("subsStatus")
    public String subsStatus;

    public String renewalDate;

    public String currency;

    @SerializedName("subsType")
    public String subsType;

    @SerializedName("planName")
    public String planName;

    /** A web subscription's current payment (SubscriptionRepository.buildSubscriptions): its
     *  dates without the trailing "UTC", name, detail and variant, the ISO period ("P1M") and the
     *  product key. */
    public String startDate;
    public String endDate;
    public String name;
    public String detail;
    public String variant;
    public String period;
    public String product;

    @Override
    public final String getSubsType() {
        return subsType;
    }

    @Override
    public final int accessLevel(long now) {
        // The check is case-sensitive and null-safe. "active" gives 1, while "Active", any other
        // text or null gives 2.
        return (subsStatus != null && subsStatus.equals("active")) ? 1 : 2;
    }

    @Override
    public final String getSku() {
        // The SKU is the subsType string itself, null when that field is unset.
        return getSubsType();
    }

    @Override
    public final int getStatus(long now) {
        // Returns the same value as accessLevel for the same moment.
        return accessLevel(now);
    }
}
