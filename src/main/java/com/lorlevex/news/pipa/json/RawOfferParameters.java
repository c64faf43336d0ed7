/*
 * Offer content parsed from an action's parameters JSON and passed by RawAction into
 * PipaOfferParameters: resource id, images, title and cancel texts, a cancel event, Google offers
 * as RawProduct entries, benefit lines and optional html.
 */
package com.lorlevex.news.pipa.json;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RawOfferParameters {
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("images")
    public List<OfferImage> images;
    @SerializedName("titleText")
    public String titleText;
    @SerializedName("titleSubText")
    public String titleSubText;

    @SerializedName("googleOffers")
    public List<RawProduct> googleOffers;

    @SerializedName("cancelText")
    public String cancelText;
    @SerializedName("eventCancel")
    public String eventCancel;

    @SerializedName("benefits")
    public List<Benefit> benefits;
    @SerializedName("html")
    public String html;

    public static class OfferImage {
        public OfferImage(String url) {
            this.url = url;
        }

        @SerializedName("url")
        public String url;
    }

    public static class Benefit {
        public Benefit(String text) {
            this.text = text;
        }
        @SerializedName("text")
        public String text;
        /**
         * These defaults apply through the constructor; with no no-argument constructor, Gson may
         * create instances without running initializers, leaving absent keys false and null.
         */
        @SerializedName("support")
        public boolean support = true;
        @SerializedName("groupId")
        public String groupId = "";
    }
}
