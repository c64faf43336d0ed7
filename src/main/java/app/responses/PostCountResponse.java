package app.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.counts.PostCount;

/**
 * Reply of site/article/count: the counters of every post asked for.
 */
public class PostCountResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public List<PostCount> rawPostCountList;
}
