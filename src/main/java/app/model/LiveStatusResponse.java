/*
 * Gson model of a live-status reply: a status string plus a nested LiveInfo whose interval and
 * liveCount default to 0 when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LiveStatusResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public LiveInfo data;

    public static class LiveInfo {
        @SerializedName("id")
        public String id;

        @SerializedName("interval")
        public int interval;

        @SerializedName("liveCount")
        public int liveCount;
    }
}
