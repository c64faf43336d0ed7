/*
 * Gson model of one post from the server's JSON, used by the feed as a PostItem. Fields without
 * @SerializedName are matched by their Java names, and Gson skips the transient override fields.
 * Many PostItem getters return a differently named field or a constant, so read the getter body,
 * not its name, before relying on a value. equals and hashCode cover the same field set, and the
 * subclasses inherit both.
 */
package com.lorlevex.news.server.json;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.TextStyle;

import app.feed.items.PostItem;

import android.text.Html;
import app.support.CursorQueries;

import com.lorlevex.news.utils.VideoUrlUtils;

import java.util.Date;
import java.util.List;

import app.model.AuthorProfile;
import app.model.LiveEvent;

import org.jsoup.nodes.Element;

import app.counts.PostCount;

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

  /**
   * author and authors are separate JSON keys. getImageUrl reads only authors, and author is left
   * out of equals and hashCode.
   */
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

  public Element mediaInfo;

  @SerializedName("article_type")
  public String articleType;

  @SerializedName("live_chat_url")
  public String liveChatUrl;

  @SerializedName("live_info")
  public LiveEvent liveInfo;

  /**
   * Boxed, so a missing value stays null; isLive treats null as false.
   */
  public Boolean featured;

  /**
   * Null when absent; getPublishTime reports 0 for null.
   */
  public Long liveStartTime;

  /** End of the live broadcast, copied along with liveStartTime (RawTopPostsResponse.copy). */
  public Long liveEndTime;

  /**
   * Gson keeps field initializers for absent keys when the class has a no-arg constructor, so a
   * post without enable_comment keeps true.
   */
  @SerializedName("enable_comment")
  public boolean enableComment = true;

  /**
   * Initialized so that getCategory can call metadata.getTextStyle() on a freshly built post.
   */
  public PostCount metadata = new PostCount();

  public boolean locked = false;

  /**
   * Joins the displayName of each entry in authors, in order, with "; " between them. For example,
   * two authors A and B give "A; B". A null or empty list gives "N/A".
   */
  @Override
  public final String getImageUrl() {
    if (authors != null && !authors.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      // i only marks the first element, which gets no separator before it.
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
    // The literal string "false" counts as no video, as does null; any other value, the empty
    // string included, is returned unchanged.
    if (featuredVideoUrl == null || featuredVideoUrl.equals("false")) {
      return null;
    } else {
      return featuredVideoUrl;
    }
  }

  @Override
  public final long getUpdatedTime() {
    // A zero publishDate falls back to the current time, so the result changes from call to call
    // for such a post; updatedDate is never consulted.
    return publishDate == 0 ? new Date().getTime() : publishDate;
  }

  /**
   * Whether the user bookmarked this post, from the stored bookmark row
   * (TopPostsViewModel.applyPostMetadata); not part of the server's JSON.
   */
  public transient boolean overrideFeatured;

  /**
   * The stored video position of this post, 0 without one (TopPostsViewModel.applyPostMetadata);
   * not part of the server's JSON.
   */
  public transient long overrideLiveStartime;

  /** Whether the user bookmarked this post (overrideFeatured). */
  @Override
  public boolean isBookmarked() {
    return overrideFeatured;
  }

  /** The time the lists show for this post: the same as getUpdatedTime(). */
  public final long getTimestamp() {
    return getUpdatedTime();
  }

  @Override
  public final int getPostType() {
    return categoryId;
  }

  /**
   * This getter and the others returning null, "" or -1 supply fixed PostItem values. Subclasses
   * override getLink, getAuthorName and getCategoryName, while the final getters can't be
   * overridden.
   */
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
    // Html.fromHtml in legacy mode parses the title as HTML, so tags are dropped and entities such
    // as &amp; become plain characters.
    return Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
  }

  @Override
  public final String getVideoId() {
    // Passes the raw field, so the null and "false" values that getVideoUrl filters out reach
    // extractVideoId unchanged.
    return VideoUrlUtils.extractVideoId(featuredVideoUrl);
  }

  @Override
  public final long getPublishTime() {
      return liveStartTime == null ? 0L : liveStartTime.longValue();
  }

  @Override
  public TextStyle getCategory() {
    return metadata.getTextStyle();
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
  public final Element getMedia() {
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
   * Returns enableComment, which defaults to true.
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
   * The exact-class check means a RawPost never equals an instance of a subclass. Because the
   * subclasses here don't override equals, two RawPostDetailsJsonData objects that differ only in
   * their own fields compare equal. author, teaserVideoUrl, articleType, liveChatUrl, liveInfo,
   * liveEndTime and the transient overrides are also left out.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RawPost post = (RawPost) obj;

    EqualsBuilder builder = new EqualsBuilder();
    builder.append(postId, post.postId);
    builder.append(publishDate, post.publishDate);
    builder.append(updatedDate, post.updatedDate);
    builder.append(categoryId, post.categoryId);
    builder.append(locked, post.locked);
    builder.append(sectionId, post.sectionId);
    builder.append(link, post.link);
    builder.append(title, post.title);
    builder.append(authors, post.authors);
    builder.append(thumbnail, post.thumbnail);
    builder.append(thumbnailSmall, post.thumbnailSmall);
    builder.append(featuredVideoUrl, post.featuredVideoUrl);
    builder.append(featuredVideoDuration, post.featuredVideoDuration);
    builder.append(sourceName, post.sourceName);
    builder.append(mediaInfo, post.mediaInfo);
    builder.append(metadata, post.metadata);
    builder.append(featured, post.featured);
    builder.append(liveStartTime, post.liveStartTime);
    builder.append(enableComment, post.enableComment);

    return builder.isEquals();
  }

  /**
   * Hashes the same 19 fields that equals compares, so equal posts get equal hashes. A field added
   * to one method must be added to the other.
   */
  @Override
  public int hashCode() {
    final HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(postId);
    builder.append(link);
    builder.append(title);
    builder.append(publishDate);
    builder.append(updatedDate);
    builder.append(authors);
    builder.append(thumbnail);
    builder.append(thumbnailSmall);
    builder.append(featuredVideoUrl);
    builder.append(featuredVideoDuration);
    builder.append(categoryId);
    builder.append(locked);
    builder.append(sectionId);
    builder.append(sourceName);
    builder.append(mediaInfo);
    builder.append(metadata);
    builder.append(featured);
    builder.append(liveStartTime);
    builder.append(enableComment);
    return builder.toHashCode();
  }

}
