package app.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of site/readactivity, which only acknowledges the report.
 */
public class LiveVideoResponse {
    @SerializedName("status")
    public String status;
}
