/*
 * Gson model of a post-list reply: a status string and a list of RawPost items.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import com.lorlevex.news.server.json.RawPost;

import java.util.List;

public class PostListResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public List<RawPost> data;
}
