/*
 * Recommended-post model that adds a description, primary and top category data and an app top id
 * to RawPost. It keeps its own dbEntity, which getDbEntity returns, while toEntity still takes the
 * meta from RawPost's postMeta. copyOf makes a shallow copy field by field. equals compares the
 * inherited post fields, with dbEntity in place of postMeta.
 */
package com.lorlevex.news.server.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostMetaEntity;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class RawPostRecommended extends RawPost {

    @Expose
    @SerializedName("desc")
    public String description;
    /**
     * A string here, and toEntity stores it unchanged, while the other post models read this key
     * as an int.
     */
    @Expose
    @SerializedName("primary_cat_id")
    public String primaryCatId;
    @Expose
    @SerializedName("primary_cat_name")
    public String primaryCatName;

    @Expose
    @SerializedName("app_top_id")
    public int appTopId;
    @Expose
    @SerializedName("top_cat_name")
    public String topCatName;
    @Expose
    @SerializedName("top_cat_image")
    public String topCatImage;


    /**
     * Separate from the inherited postMeta; copies made by copyOf share this instance with their
     * source.
     */
    public PostMetaEntity dbEntity = new PostMetaEntity();

    /**
     * Copies references, so authorList, media, postMeta and dbEntity are shared between the copy
     * and the original. The list from the key author and teaserVideoUrl are not copied and stay
     * null, so a copy's toEntity writes "null" as authorsJson.
     */
    public static RawPostRecommended copyOf(RawPostRecommended rawPost) {
        RawPostRecommended newPost = new RawPostRecommended();
        newPost.id = rawPost.id;
        newPost.publishDate = rawPost.publishDate;
        newPost.updatedDate = rawPost.updatedDate;
        newPost.displayOrder = rawPost.displayOrder;
        newPost.hidden = rawPost.hidden;
        newPost.statusCode = rawPost.statusCode;

        newPost.link = rawPost.link;
        newPost.title = rawPost.title;
        newPost.authorList = rawPost.authorList;
        newPost.thumbnail = rawPost.thumbnail;
        newPost.thumbnailSmall = rawPost.thumbnailSmall;

        newPost.featuredVideoUrl = rawPost.featuredVideoUrl;
        newPost.featuredVideoDuration = rawPost.featuredVideoDuration;
        newPost.appCategory = rawPost.appCategory;
        newPost.media = rawPost.media;
        newPost.postMeta = rawPost.postMeta;
        newPost.featured = rawPost.featured;
        newPost.featuredOrder = rawPost.featuredOrder;

        newPost.primaryCatId = rawPost.primaryCatId;
        newPost.primaryCatName = rawPost.primaryCatName;
        newPost.appTopId = rawPost.appTopId;
        newPost.description = rawPost.description;
        newPost.topCatName = rawPost.topCatName;
        newPost.topCatImage = rawPost.topCatImage;
        newPost.dbEntity = rawPost.dbEntity;
        return newPost;
    }

    @Override
    public PostMetaEntity getDbEntity() {
        return dbEntity;
    }

    @Override
    public String getTopCatName() {
        // A null top category name reads as an empty string.
        return topCatName == null ? "" : topCatName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Checks for the exact class, then compares the inherited post fields with dbEntity in place
     * of postMeta. Description, the category fields and appTopId take no part.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (another == null || getClass() != another.getClass()) return false;

        RawPostRecommended rawPost = (RawPostRecommended) another;

        return new EqualsBuilder()
                .append(id, rawPost.id)
                .append(publishDate, rawPost.publishDate)
                .append(updatedDate, rawPost.updatedDate)
                .append(displayOrder, rawPost.displayOrder)
                .append(hidden, rawPost.hidden)
                .append(statusCode, rawPost.statusCode)
                .append(link, rawPost.link)
                .append(title, rawPost.title)
                .append(authorList, rawPost.authorList)
                .append(thumbnail, rawPost.thumbnail)
                .append(thumbnailSmall, rawPost.thumbnailSmall)
                .append(featuredVideoUrl, rawPost.featuredVideoUrl)
                .append(featuredVideoDuration, rawPost.featuredVideoDuration)
                .append(appCategory, rawPost.appCategory)
                .append(media, rawPost.media)
                .append(dbEntity, rawPost.dbEntity)
                .append(featured, rawPost.featured)
                .append(featuredOrder, rawPost.featuredOrder)
                .isEquals();
    }

    /**
     * primaryCatName is filled from topCatName, and the stored meta comes from postMeta's entity
     * rather than the dbEntity that getDbEntity returns.
     */
    public PostEntity toEntity() {
        PostEntity entity = new PostEntity();
        entity.id = id;
        entity.link = link;
        entity.title = title;
        entity.publishDate = publishDate;
        entity.updatedDate = updatedDate;
        entity.thumbnail = thumbnail;
        entity.thumbnailSmall = thumbnailSmall;
        entity.featuredVideoUrl = featuredVideoUrl;

        entity.displayOrder = displayOrder;
        entity.statusCode = statusCode;
        entity.media = media;
        entity.description = description;
        entity.primaryCatId = primaryCatId;
        entity.appTopId = appTopId;
        entity.primaryCatName = topCatName;
        // Serializes the list from the key author; a null list is stored as "null".
        entity.authorsJson = new Gson().toJson(this.authors);

        entity.meta = postMeta.getEntity();
        return entity;
    }
}
