package app.responses;

import com.google.gson.annotations.SerializedName;

import app.counts.PostCount;

/**
 * Reply of site/article/unlike: the status and the post's counters after the unlike.
 */
public class PostUnlikeResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public PostCount data;
}
