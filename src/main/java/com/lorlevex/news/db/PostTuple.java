package com.lorlevex.news.db;

import com.lorlevex.news.db.entities.TextStyle;

import app.feed.items.PostItem;

import oc.a_2;
import oc.b_2;

import sc.ServiceRegistry;

/**
 * Minimal post data: id, title, share link and source URL.
 */
public class PostTuple implements PostItem {

    /**
     * equals and hashCode use exactly these four fields; keep both in step when adding one.
     */
    public long postId;
    public String title;
    public String sourceUrl;
    public String shareLink;

    @Override
    public final long getId() {
        return postId;
    }

    /**
     * getLink is null; the share link comes from getSummary.
     */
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
        // Returns the four-letter text "null", not a null reference.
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
        return new TextStyle();
    }

    @Override
    public final ServiceRegistry getMedia() {
        return null;
    }

    @Override
    public final String getContent() {
        // sourceUrl is returned by both getContent and getRegion.
        return sourceUrl;
    }

    @Override
    public final String getSummary() {
        return shareLink;
    }

    @Override
    public final String getVideoUrl() {
        // Empty string rather than null, unlike getVideoId.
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

    @Override
    public final String getAuthor() {
        return null;
    }

    /**
     * Empty string, while getAuthor returns null.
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
     * Not final so PostDownloadTuple can extend it; the instanceof test lets any subclass compare
     * by these four fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (!(o instanceof PostTuple)) return false;

        final PostTuple that = (PostTuple) o;

        final a_2 builder = new a_2();
        builder.b(this.postId, that.postId);
        builder.c(this.shareLink, that.shareLink);
        builder.c(this.title, that.title);
        builder.c(this.sourceUrl, that.sourceUrl);
        return builder.a;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields in the same order as equals compares them.
        final b_2 builder = new b_2();
        builder.b(this.postId);
        builder.c(this.shareLink);
        builder.c(this.title);
        builder.c(this.sourceUrl);
        return builder.b;
    }
}
