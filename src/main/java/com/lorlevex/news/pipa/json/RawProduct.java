/*
 * Product entry inside an offer's googleOffers list, filled by Gson from JSON or by either
 * constructor in code. It holds ids, display texts, click and purchase events, reward and campaign
 * tags, style, badge and group.
 */
package com.lorlevex.news.pipa.json;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class RawProduct {
    /**
     * Values a product's style may hold; style itself is only stored here.
     */
    public static final String STYLE_DEFAULT = "default";
    public static final String STYLE_TWOLINE = "towline";
    public static String TAG = "RawProduct";
    @SerializedName("productId")
    public String productId;
    @SerializedName("oldProductId")
    public String oldProductId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("eventClick")
    public String eventClick;
    @SerializedName("eventPurchase")
    public String eventPurchase;
    @SerializedName("highLight")
    public String highLight;
    @SerializedName("rewardType")
    public String rewardType;
    @SerializedName("campaign")
    public String campaign;
    @SerializedName("style")
    public String style;
    @SerializedName("badge")
    public String badge;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("rewardTitle")
    public String rewardTitle;

    public RawProduct(@NonNull String productId, String oldProductId, String title, String description, String buttonText,
                String eventClick, String eventPurchase, String highLight) {
        this.productId = productId;
        this.oldProductId = oldProductId;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.eventClick = eventClick;
        this.eventPurchase = eventPurchase;
        this.highLight = highLight;
    }

    @NonNull
    public String toString() {
        // Example: productId "p1", eventClick "c", eventPurchase "b" and no reward data give
        // RawProduct {p1 :  event: c/b,  reward: null-null}, since %s prints null as the text
        // null.
        return String.format("RawProduct {%s :  event: %s/%s,  reward: %s-%s}",
                productId, eventClick, eventPurchase, rewardType, campaign);
    }

    /**
     * Same as the shorter constructor but also sets rewardType and campaign; style, badge, groupId
     * and rewardTitle stay null.
     */
    public RawProduct(@NonNull String productId, String oldProductId, String title, String description, String buttonText,
                      String eventClick, String eventPurchase, String highLight,
                      String rewardType, String campaign) {
        this.productId = productId;
        this.oldProductId = oldProductId;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.eventClick = eventClick;
        this.eventPurchase = eventPurchase;
        this.highLight = highLight;
        this.rewardType = rewardType;
        this.campaign = campaign;
    }
}
