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

  /**
   * Here content must be a JSON array of blocks; RawPostDetailsData reads the same key as a
   * string.
   */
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

  @SerializedName("related_posts")
  public List<RawPostRecommended> relatedPosts = new ArrayList<>();

  @SerializedName("most_viewed_posts")
  public List<RawPostRecommended> mostViewedPosts;

  /**
   * Copies fields into PostEntity columns with different names: title holds link, author holds
   * title, and viewCount holds categoryId. Whatever reads the entity back must use this same
   * mapping.
   */
  public final PostEntity toDetailsEntity() {
    PostEntity entity = new PostEntity();
    entity.postId = postId;
    entity.title = link;
    entity.author = title;
    entity.slug = primaryCatName;
    // primaryCatId is stored as text, so 42 becomes "42" and a missing id becomes "0".
    entity.audioUrl = String.valueOf(primaryCatId);
    entity.publishDate = publishDate;
    entity.modifiedDate = updatedDate;
    entity.url = thumbnail;
    entity.imageUrl = thumbnailSmall;
    entity.summary = featuredVideoUrl;
    entity.excerpt = teaserVideoUrl;
    entity.authorSlug = primaryCatAvatar;
    entity.sectionSlug = primaryCatHost;
    Gson gson = new Gson();
    entity.language = gson.toJson(contentBlocks);
    entity.status = gson.toJson(author);
    entity.shortUrl = gson.toJson(terms);
    entity.body = featuredImageCaption;
    entity.section = shareImage;
    entity.viewCount = categoryId;
    entity.commentCount = sectionId;
    entity.category = mediaInfo;
    entity.thumbnailUrl = articleType;
    entity.kicker = liveChatUrl;
    // When there is no live info, dateline keeps PostEntity's default.
    if (liveInfo != null) {
      entity.dateline = gson.toJson(liveInfo);
    }
    entity.media = getCategory();
    entity.sortOrder = enableComment ? 1 : 0;
    return entity;
  }

  /**
   * Builds one ContentRef per category, keyed by postId and category id. Null categories give an
   * empty list.
   */
  public final ArrayList getCategoryEntities() {
    ArrayList result = new ArrayList();
    if (categories != null) {
      for (Category cat : categories) {
        ContentRef ref = new ContentRef(postId, cat.id);
        ref.title = cat.slug;
        ref.subtitle = cat.name;
        ref.imageUrl = cat.imageUrl;
        ref.url = cat.link;
        // Set when the category has no parent ids
        ref.isOffline = cat.parentIds == null || cat.parentIds.size() <= 0;
        result.add(ref);
      }
    }
    return result;
  }
}
