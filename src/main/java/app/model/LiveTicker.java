/*
 * Gson model of a ticker entry: title, timestamp, a live string, and a flag for showing it on the
 * top page.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LiveTicker {
    @SerializedName("show_in_top_page")
    public boolean showInTopPage;

    @SerializedName("title")
    public String title;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("live")
    public String live;
}
