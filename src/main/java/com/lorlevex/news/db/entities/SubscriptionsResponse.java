/*
 * Gson target whose "subscriptions" JSON array fills a list of PlaySubscription objects.
 */
package com.lorlevex.news.db.entities;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscriptionsResponse {
    @SerializedName("subscriptions")
    List<PlaySubscription> subscriptions;
}
