/*
 * Lighter Gson model of a live event that shares LiveEventDetail's JSON keys but lacks content and
 * stream_shortlines; two of its fields are marked deprecated. It defines no equals or hashCode, so
 * instances compare by identity.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LiveEventSummary {
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public String type;

    @SerializedName("link")
    public String link;

    @SerializedName("label")
    public String label;

    @SerializedName("title")
    public String title;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("livechat_id")
    public Long liveChatId;

    @Deprecated
    @SerializedName("featured_img")
    public String featuredImg;

    @SerializedName("stream_url")
    public String streamUrl;

    @Deprecated
    @SerializedName("stream_url2")
    public String streamUrl2;
}
