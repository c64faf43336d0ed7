/*
 * Implements PostItem over four public fields, and every other getter returns a fixed value. Some
 * fields are reached under other names: getContent and getRegion both return sourceUrl, and
 * getSummary returns shareLink. equals and hashCode use the same four fields through the
 * commons-lang builders. PostDownloadTuple builds on both methods by appending its own fields to
 * their results.
 */
package com.lorlevex.news.db;

import com.lorlevex.news.db.entities.TextStyle;

import app.feed.items.PostItem;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import org.jsoup.nodes.Element;

/**
 * Minimal post data: id, title, share link and source URL.
 */
public class PostTuple implements PostItem {

    public long postId;
    public String title;
    public String sourceUrl;
    public String shareLink;

    @Override
    public final long getId() {
        return postId;
    }

    @Override
    public final String getLink() {
        return null;
    }

    // Return the title of post.
    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getCategoryName() {
        // Returns the four-letter string "null", not a null reference, so a null check on the
        // result does not catch it.
        return "null";
    }

    @Override
    public final int getPostType() {
        return 0;
    }

    @Override
    public final long getUpdatedTime() {
        return 0;
    }

    @Override
    public final String getVideoId() {
        return null;
    }

    @Override
    public final TextStyle getCategory() {
        // A new TextStyle on every call, so changes a caller makes to it are not kept.
        return new TextStyle();
    }

    @Override
    public final Element getMedia() {
        return null;
    }

    @Override
    public final String getContent() {
        return sourceUrl;
    }

    @Override
    public final String getSummary() {
        return shareLink;
    }

    @Override
    public final String getVideoUrl() {
        // Returns empty, while getVideoId and getImageUrl return null, so a caller testing for a
        // missing video URL must check for empty here.
        return "";
    }

    @Override
    public final String getKey() {
        return null;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public final String getSlug() {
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

    public final String getCategoryHost() {
        return null;
    }

    /**
     * Empty string, while getCategory returns null.
     */
    @Override
    public final String getAuthorName() {
        return "";
    }

    @Override
    public final long getPublishTime() {
        return 0L;
    }

    @Override
    public final String getImageUrl() {
        return null;
    }

    @Override
    public final String getRegion() {
        return sourceUrl;
    }
    //---------------------------------------------------------------------------------------------

    public static final class PlaceHolder extends PostTuple {
    }

    /**
     * Not final so PostDownloadTuple can extend it; only objects of the same class compare equal,
     * by these four fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        // For example, a PostTuple and a PostDownloadTuple with the same postId, title, sourceUrl
        // and shareLink are unequal whichever side calls equals.
        if (o == null || getClass() != o.getClass()) return false;

        final PostTuple that = (PostTuple) o;

        final EqualsBuilder builder = new EqualsBuilder();
        // The fields are appended in the same order as in hashCode. The builder compares the long
        // by value and the strings with equals, and it treats two nulls as equal.
        builder.append(this.postId, that.postId);
        builder.append(this.shareLink, that.shareLink);
        builder.append(this.title, that.title);
        builder.append(this.sourceUrl, that.sourceUrl);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // The builder's default seed and multiplier are used, and null strings add a fixed value,
        // so tuples that are equal under equals also hash equally.
        final HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.postId);
        builder.append(this.shareLink);
        builder.append(this.title);
        builder.append(this.sourceUrl);
        return builder.toHashCode();
    }
}
