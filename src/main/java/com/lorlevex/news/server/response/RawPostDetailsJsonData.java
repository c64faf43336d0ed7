/*
 * Post-detail model whose content arrives as a list of structured blocks, plus categories, terms,
 * primary-category data and recommended lists. toEntity flattens it into one PostEntity and stores
 * content, authors and terms as JSON strings. toCategoryEntities turns the categories into rows
 * keyed by this post's id. mostViewedPosts and relatedPosts are read but not carried into either
 * result.
 */
package com.lorlevex.news.server.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.CategoryEntity;
import com.lorlevex.news.db.entities.PostEntity;

import java.util.ArrayList;
import java.util.List;

public class RawPostDetailsJsonData extends RawPost {
    @Expose
    @SerializedName("content")
    public List<RawContent> content;

    @Expose
    @SerializedName("categories")
    public List<RawCategory> categories = null;

    @Expose
    @SerializedName("terms")
    public List<RawCategory> terms = null;

    @Expose
    @SerializedName("featured_image_caption")
    public String featuredImageCaption;

    @Expose
    @SerializedName("share_image")
    public String shareImage;

    @Expose
    @SerializedName("primary_cat_id")
    public int primaryCatId;
    @Expose
    @SerializedName("primary_cat_name")
    public String primaryCatName;

    @Expose
    @SerializedName("primary_cat_link")
    public String primaryCatLink;
    @Expose
    @SerializedName("primary_cat_avatar")
    public String primaryCatAvatar;
    @Expose
    @SerializedName("primary_cat_host")
    public String primaryCatHost;


    @Expose
    @SerializedName("most_viewed_posts")
    public List<RawPostRecommended> mostViewedPosts;
    @Expose
    @SerializedName("related_posts")
    public List<RawPostRecommended> relatedPosts = new ArrayList<>();

    public PostEntity toEntity() {
        PostEntity entity = new PostEntity();
        entity.id = id;
        entity.link = link;
        entity.title = title;
        entity.primaryCatName = primaryCatName;
        // The int id is stored as text, so a missing id becomes "0".
        entity.primaryCatId = String.valueOf(primaryCatId);

        entity.publishDate = publishDate;
        entity.updatedDate = updatedDate;
        entity.thumbnail = thumbnail;
        entity.thumbnailSmall = thumbnailSmall;
        entity.featuredVideoUrl = featuredVideoUrl;
        entity.primaryCatAvatar = primaryCatAvatar;
        entity.primaryCatHost = primaryCatHost;
        // A plain Gson instance ignores @Expose, so every field of the nested objects is written;
        // a null list is stored as the text "null".
        Gson gson = new Gson();
        entity.contentJson = gson.toJson(this.content);
        // Serializes the list read from the key author, not authorList.
        entity.authorsJson = gson.toJson(this.authors);
        entity.termsJson = gson.toJson(this.terms);

        entity.featuredImageCaption = featuredImageCaption;
        entity.shareImage = shareImage;

        entity.displayOrder = displayOrder;
        entity.statusCode = statusCode;
        entity.media = media;

        // getDbEntity is not overridden here, so this is postMeta's entity.
        entity.meta = getDbEntity();
        return entity;
    }

    /**
     * Returns an empty list when categories is null; terms are not used.
     */
    public List<CategoryEntity> toCategoryEntities() {
        List<CategoryEntity> entities = new ArrayList<>();
        if (categories != null) {
            for (RawCategory category : categories) {
                CategoryEntity newCat = new CategoryEntity(id, category.id);
                newCat.name = category.name;
                newCat.link = category.link;
                newCat.host = category.host;
                newCat.avatar = category.avatar;
                // A category counts as a leaf when its subcategory id list is null or empty.
                newCat.leaf = category.subCategoryIds == null || category.subCategoryIds.size() <= 0;
                entities.add(newCat);
            }
        }
        return entities;
    }

}
