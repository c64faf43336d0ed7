/*
 * Holds a post as plain public fields and exposes it through PostItem, where each getter returns
 * either one field or a fixed value. Several getters read a field under another name: getLink
 * returns headline, getPostType returns sortOrder, getContent returns author, getSummary returns
 * shareLink, and getRegion and getImageUrl both return summary. equals and hashCode cover the same
 * ten fields, so equal instances hash equally. Changing a public field after the instance is in a
 * hash set or map changes its hash.
 */
package com.lorlevex.news.common;

import com.lorlevex.news.utils.VideoUrlUtils;
import com.lorlevex.news.db.entities.TextStyle;

import app.feed.items.PostItem;

import java.util.Objects;

import org.jsoup.nodes.Element;

public class SimplePostModel implements PostItem {

    public long postId;
    public String headline;
    public String shareLink;
    public int sortOrder;
    public String summary;
    public String author;
    public String slug;
    public Element section;
    /**
     * When this is null, getVideoId derives an id from url instead.
     */
    public String videoId;
    /**
     * getVideoUrl reports an empty url as null, while getUrl returns it unchanged.
     */
    public String url;

    @Override
    public final long getId() {
        return postId;
    }

    @Override
    public final String getLink() {
        return headline;
    }

    @Override
    public final String getCategoryName() {
        return slug;
    }

    @Override
    public final int getPostType() {
        return sortOrder;
    }

    @Override
    public final long getUpdatedTime() {
        return 0L;
    }

    @Override
    public final String getVideoId() {
        // The fallback runs only when videoId is null; an empty videoId is returned as is.
        return videoId != null ?
                videoId : VideoUrlUtils.extractVideoId(url);
    }

    @Override
    public final TextStyle getCategory() {
        // Builds a new TextStyle on each call, so changes a caller makes to it are not kept.
        return new TextStyle();
    }

    @Override
    public final Element getMedia() {
        return section;
    }

    @Override
    public final String getContent() {
        return author;
    }

    @Override
    public final String getSummary() {
        return shareLink;
    }

    @Override
    public final String getVideoUrl() {
        // Null and empty url both map to null, so callers need only a null check.
        return url == null || url.isEmpty() ? null : url;
    }

    @Override
    public final int hashCode() {
        // The constant 0, null and false slots are the same for every instance, so the hash
        // depends only on the ten fields that equals compares.
        return Objects.hash(this.sortOrder, 0, 0, this.postId, null,
                this.section, 0, null, this.headline, this.summary,
                this.author, this.slug, this.url, this.videoId,
                this.shareLink,
                false);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals a SimplePostModel in either direction.
        if (other == null || getClass() != other.getClass()) return false;
        final SimplePostModel that = (SimplePostModel) other;
        return this.sortOrder == that.sortOrder &&
                this.postId == that.postId &&
                Objects.equals(this.section, that.section) &&
                Objects.equals(this.headline, that.headline) &&
                Objects.equals(this.summary, that.summary) &&
                Objects.equals(this.author, that.author) &&
                Objects.equals(this.slug, that.slug) &&
                Objects.equals(this.url, that.url) &&
                Objects.equals(this.videoId, that.videoId) &&
                Objects.equals(false, false) &&
                Objects.equals(this.shareLink, that.shareLink);
    }

    @Override
    public final String getSlug() {
        // Always empty; the slug field is reached through getCategoryName instead.
        return "";
    }

    @Override
    public final boolean isLive() {
        return false;
    }

    @Override
    public final int getViewType() {
        return -1;
    }

    @Override
    public final int getCommentCount() {
        return 0;
    }

    @Override
    public final String getThumbnailUrl() {
        return null;
    }

    @Override
    public final String getCreatedAt() {
        return "";
    }

    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public final String getAuthor() {
        // Null for every instance; the author field is exposed through getContent.
        return null;
    }

    @Override
    public final String getRegion() {
        return summary;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final String getAuthorName() {
        return null;
    }

    @Override
    public final long getPublishTime() {
        return 0L;
    }

    @Override
    public final String getImageUrl() {
        return summary;
    }

    /** The page an embed row (type 59) loads: url, as PostBodyParser sets it. */
    @Override
    public final String getUrl() {
        return url;
    }
}
