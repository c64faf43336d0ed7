/*
 * Post model for term listings. It adds top-category, publisher, description, recommendation-flag
 * and primary-category fields to RawPost and converts itself to a PostEntity through toEntity.
 */
package com.lorlevex.news.server.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostEntity;

public class RawPostTermList extends RawPost {

    @Expose
    @SerializedName("top_cat_name")
    public String topCatName;
    @Expose
    @SerializedName("top_cat_image")
    public String topCatImage;
    @Expose
    @SerializedName("publisher")
    public String publisher;
    @Expose
    @SerializedName("publisher_icon_url")
    public String publisherIconUrl;
    @Expose
    @SerializedName("description")
    public String description;
    /**
     * A primitive, so a missing key leaves it false.
     */
    @Expose
    @SerializedName("recommend_to_app")
    public boolean recommendToApp;
    @Expose
    @SerializedName("primary_cat_id")
    public int primaryCatId;
    @Expose
    @SerializedName("primary_cat_name")
    public String primaryCatName;


    @Override
    public String getDescription() {
        return description;
    }

    /**
     * A null top category name reads as an empty string; toEntity does not write topCatName
     * itself.
     */
    @Override
    public String getTopCatName() {
        return topCatName == null ? "" : topCatName;
    }

    /**
     * Unlike the other post conversions, this one copies featuredVideoDuration and the publisher
     * fields. The int category id is stored as text, so 12 becomes "12".
     */
    public PostEntity toEntity() {
        PostEntity tagPost = new PostEntity();
        tagPost.id = id;
        tagPost.link = link;
        tagPost.title = title;
        tagPost.publishDate = publishDate;
        tagPost.updatedDate = updatedDate;
        tagPost.thumbnail = thumbnail;
        tagPost.thumbnailSmall = thumbnailSmall;
        tagPost.featuredVideoUrl = featuredVideoUrl;
        tagPost.featuredVideoDuration = featuredVideoDuration;

        tagPost.displayOrder = displayOrder;
        tagPost.statusCode = statusCode;
        tagPost.media = media;

        tagPost.description = description;
        tagPost.recommendToApp = recommendToApp;
        tagPost.primaryCatId = String.valueOf(primaryCatId);
        tagPost.primaryCatName = primaryCatName;
        // Serializes the list from the key author; a null list is stored as "null".
        tagPost.authorsJson = new Gson().toJson(this.authors);

        // postMeta's entity, since getDbEntity is not overridden here.
        tagPost.meta = getDbEntity();

        tagPost.publisher = publisher;
        tagPost.publisherIconUrl = publisherIconUrl;
        return tagPost;
    }

}
