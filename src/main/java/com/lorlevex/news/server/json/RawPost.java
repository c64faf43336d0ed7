package com.lorlevex.news.server.json;

import com.bumptech.glide.f_2;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.TextStyle;

import app.feed.items.PostItem;

import app.support.CursorQueries;

import java.util.Date;
import java.util.List;

import app.model.AuthorProfile;
import app.model.LiveEvent;

import sc.ServiceRegistry;

import rb.PostCount;

/**
 * Gson model of a feed post. Several PostItem getters return fields other than the ones their
 * names suggest, so check each getter before relying on it.
 */
public class RawPost implements PostItem {

  @SerializedName("id")
  public long postId;

  @SerializedName("link")
  public String link;

  @SerializedName("title")
  public String title;

  @SerializedName("publish_date")
  public long publishDate;

  @SerializedName("updated_date")
  public long updatedDate;

  @SerializedName("author")
  public List<AuthorProfile> author = null;

  @SerializedName("authors")
  public List<AuthorProfile> authors = null;

  @SerializedName("thumbnail")
  public String thumbnail;

  @SerializedName("thumbnail_small")
  public String thumbnailSmall;

  @SerializedName("featured_video_url")
  public String featuredVideoUrl;

  @SerializedName("featured_video_duration")
  public String featuredVideoDuration;

  @SerializedName("teaser_video_url")
  public String teaserVideoUrl;

  public int categoryId;

  public int sectionId;

  public String sourceName;

  public ServiceRegistry mediaInfo;

  @SerializedName("article_type")
  public String articleType;

  @SerializedName("live_chat_url")
  public String liveChatUrl;

  @SerializedName("live_info")
  public LiveEvent liveInfo;

  public Boolean featured;

  public Long liveStartTime;

  /**
   * Gson runs the no-arg constructor, so this stays true when the JSON omits it.
   */
  @SerializedName("enable_comment")
  public boolean enableComment = true;

  public PostCount metadata = new PostCount();

  public boolean locked = false;

  @Override
  public final String getImageUrl() {
    // Joins author display names with "; ", so two authors give "A; B". A null or empty authors
    // list gives "N/A". Only authors is read here, not author.
    if (authors != null && !authors.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      int i = 0;
      for (AuthorProfile authorProfile: authors) {
        if (i == 0) {
          sb.append(authorProfile.displayName());
        } else {
          sb.append("; ");
          sb.append(authorProfile.displayName());
        }
        i++;
      }
      return sb.toString();
    }
    return "N/A";
  }

  @Override
  public final String getVideoUrl() {
    // A literal "false" string counts as no video and yields null.
    if (featuredVideoUrl == null || featuredVideoUrl.equals("false")) {
      return null;
    } else {
      return featuredVideoUrl;
    }
  }

  @Override
  public final long getUpdatedTime() {
    // A publishDate of 0 falls back to the current time, so the result differs between calls.
    return publishDate == 0 ? new Date().getTime() : publishDate;
  }

  @Override
  public final int getPostType() {
    return categoryId;
  }

  @Override
  public final String getThumbnailUrl() {
    return null;
  }

  @Override
  public final String getAuthor() {
    return null;
  }

  @Override
  public final String getSlug() {
    return featuredVideoDuration;
  }

  @Override
  public final String getSummary() {
    return link;
  }

  @Override
  public final long getId() {
    return postId;
  }

  @Override
  public final String getTitle() {
    return CursorQueries.trim(title).toString();
  }

  @Override
  public final String getVideoId() {
    return f_2.q(featuredVideoUrl);
  }

  @Override
  public final long getPublishTime() {
      return liveStartTime == null ? 0L : liveStartTime.longValue();
  }

  @Override
  public TextStyle getCategory() {
    return metadata.toTextStyle();
  }

  @Override
  public String getCategoryName() {
    return null;
  }

  @Override
  public final String getKey() {
    return null;
  }

  @Override
  public final int getViewType() {
    return -1;
  }

  /**
   * Always "" and never null here; RawPostTermList overrides this.
   */
  @Override
  public String getLink() {
    return "";
  }

  @Override
  public String getAuthorName() {
    return null;
  }

  @Override
  public final String getRegion() {
    return thumbnail;
  }

  @Override
  public final ServiceRegistry getMedia() {
    return mediaInfo;
  }

  @Override
  public final String getContent() {
    return thumbnail;
  }

  @Override
  public final int getCommentCount() {
    return 0;
  }

  /**
   * Reports enableComment, which defaults to true.
   */
  @Override
  public final boolean isPinned() {
    return enableComment;
  }

  @Override
  public final String getCreatedAt() {
    return teaserVideoUrl;
  }

  @Override
  public final boolean isLive() {
    return featured == null ? false : featured.booleanValue();
  }

  /**
   * Requires an exact class match, so a subclass instance never equals a plain RawPost, and
   * subclass fields are not compared. author, teaserVideoUrl, articleType, liveChatUrl and
   * liveInfo take no part.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RawPost post = (RawPost) obj;

    oc.a_2 builder = new oc.a_2();
    builder.b(postId, post.postId);
    builder.b(publishDate, post.publishDate);
    builder.b(updatedDate, post.updatedDate);
    builder.a(categoryId, post.categoryId);
    builder.d(locked, post.locked);
    builder.a(sectionId, post.sectionId);
    builder.c(link, post.link);
    builder.c(title, post.title);
    builder.c(authors, post.authors);
    builder.c(thumbnail, post.thumbnail);
    builder.c(thumbnailSmall, post.thumbnailSmall);
    builder.c(featuredVideoUrl, post.featuredVideoUrl);
    builder.c(featuredVideoDuration, post.featuredVideoDuration);
    builder.c(sourceName, post.sourceName);
    builder.c(mediaInfo, post.mediaInfo);
    builder.c(metadata, post.metadata);
    builder.c(featured, post.featured);
    builder.c(liveStartTime, post.liveStartTime);
    builder.d(enableComment, post.enableComment);

    return builder.a;
  }

  /**
   * Hashes the same nineteen fields that equals compares. Keep both lists in step, or equal posts
   * may hash differently.
   */
  @Override
  public int hashCode() {
    final oc.b_2 builder = new oc.b_2();
    builder.b(postId);
    builder.c(link);
    builder.c(title);
    builder.b(publishDate);
    builder.b(updatedDate);
    builder.c(authors);
    builder.c(thumbnail);
    builder.c(thumbnailSmall);
    builder.c(featuredVideoUrl);
    builder.c(featuredVideoDuration);
    builder.a(categoryId);
    builder.d(locked);
    builder.a(sectionId);
    builder.c(sourceName);
    builder.c(mediaInfo);
    builder.c(metadata);
    builder.c(featured);
    builder.c(liveStartTime);
    builder.d(enableComment);
    return builder.b;
  }

}
