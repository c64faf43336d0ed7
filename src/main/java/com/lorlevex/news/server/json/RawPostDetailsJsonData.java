/*
 * Post-details model that reads the content key as a list of ContentBlock, along with categories,
 * terms, primary-category data and related and most-viewed lists. toDetailsEntity flattens it into
 * a PostEntity for storage, turning the lists and live info into JSON strings with Gson.
 * getCategoryEntities builds one ContentRef per category, linking this post to that category.
 */
package com.lorlevex.news.server.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.ContentRef;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.server.json.social.RawPostRecommended;

import java.util.ArrayList;
import java.util.List;

import app.model.Category;
import app.model.ContentBlock;

public class RawPostDetailsJsonData extends RawPost {

  @SerializedName("content")
  public List<ContentBlock> contentBlocks;

  @SerializedName("categories")
  public List<Category> categories = null;

  @SerializedName("terms")
  public List<Category> terms = null;

  @SerializedName("featured_image_caption")
  public String featuredImageCaption;

  @SerializedName("share_image")
  public String shareImage;

  @SerializedName("primary_cat_id")
  public int primaryCatId;

  @SerializedName("primary_cat_name")
  public String primaryCatName;

  @SerializedName("primary_cat_link")
  public String primaryCatLink;

  @SerializedName("primary_cat_avatar")
  public String primaryCatAvatar;

  @SerializedName("primary_cat_host")
  public String primaryCatHost;

  /**
   * relatedPosts stays an empty list when the key is absent, while mostViewedPosts stays null.
   */
  @SerializedName("related_posts")
  public List<RawPostRecommended> relatedPosts = new ArrayList<>();

  @SerializedName("most_viewed_posts")
  public List<RawPostRecommended> mostViewedPosts;

  /**
   * Copies the fields into the PostEntity columns; viewCount holds categoryId and commentCount
   * sectionId, so whatever reads the entity back must use this same mapping.
   */
  public final PostEntity toDetailsEntity() {
    PostEntity entity = new PostEntity();
    entity.id = postId;
    entity.link = link;
    entity.title = title;
    entity.topCatName = primaryCatName;
    // A missing primary_cat_id leaves the int at 0, which is stored as "0".
    entity.primaryCategoryId = String.valueOf(primaryCatId);
    entity.publishDate = publishDate;
    entity.updatedDate = updatedDate;
    entity.thumbnail = thumbnail;
    entity.thumbnailSmall = thumbnailSmall;
    entity.featuredVideoUrl = featuredVideoUrl;
    entity.teaserVideoUrl = teaserVideoUrl;
    entity.primaryCatAvatar = primaryCatAvatar;
    entity.primaryCatHost = primaryCatHost;
    // Gson serializes a null value as the string "null", so contentJson, authorsJson and tagsJson
    // are always set after this method.
    Gson gson = new Gson();
    entity.contentJson = gson.toJson(contentBlocks);
    // Stores author, not authors, the list that getImageUrl reads.
    entity.authorsJson = gson.toJson(author);
    entity.tagsJson = gson.toJson(terms);
    entity.featuredImageCaption = featuredImageCaption;
    entity.shareImage = shareImage;
    entity.viewCount = categoryId;
    entity.commentCount = sectionId;
    entity.category = mediaInfo;
    entity.articleType = articleType;
    entity.liveChatUrl = liveChatUrl;
    // When there is no live info, liveInfoJson keeps PostEntity's default.
    if (liveInfo != null) {
      entity.liveInfoJson = gson.toJson(liveInfo);
    }
    entity.stats = getCategory();
    // The boolean is stored as 1 or 0.
    entity.enableComment = enableComment ? 1 : 0;
    return entity;
  }

  /**
   * Returns a raw ArrayList of ContentRef, empty when categories is null, with one entry per
   * category in list order and duplicates kept.
   */
  public final ArrayList getCategoryEntities() {
    ArrayList result = new ArrayList();
    if (categories != null) {
      for (Category cat : categories) {
        ContentRef ref = new ContentRef(postId, cat.id);
        ref.slug = cat.slug;
        ref.name = cat.name;
        ref.imgUrl = cat.imageUrl;
        ref.link = cat.link;
        // Set when the category has no parent ids
        ref.isMainCategory = cat.parentIds == null || cat.parentIds.size() <= 0;
        result.add(ref);
      }
    }
    return result;
  }
}
