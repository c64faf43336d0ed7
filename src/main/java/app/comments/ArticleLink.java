package app.comments;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the batch comment-count reply (api/v1/counts): the article link as sent, and its
 * comment count, which callers read as id.
 */
public class ArticleLink {
    @SerializedName("url")
    public String link;

    @SerializedName("count")
    public int id;
}
