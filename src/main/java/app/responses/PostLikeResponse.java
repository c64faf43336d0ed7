package app.responses;

import com.google.gson.annotations.SerializedName;

import app.counts.PostCount;

/**
 * Reply of site/article/like: the status and the post's counters after the like.
 */
public class PostLikeResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public PostCount data;
}
