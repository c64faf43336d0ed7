package app.comments;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the single comment-count lookup (api/v1/count): the link asked for and its count.
 */
public class CommentCountResponse {
    @SerializedName("url")
    public String url;

    @SerializedName("count")
    public int count;
}
