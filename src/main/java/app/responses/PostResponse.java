package app.responses;

import com.google.gson.annotations.SerializedName;

import app.counts.PostCount;

/**
 * Reply of site/article/share: the status and the post's counters after the share.
 */
public class PostResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public PostCount data;
}
