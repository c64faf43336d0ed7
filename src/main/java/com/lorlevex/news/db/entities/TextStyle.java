/*
 * Holds a site string and some counts: likes, shares, reads and comments overall, plus the current
 * user's own like, share and read values. All fields are public and mutable. NotificationEntity
 * returns a fresh default instance from getCategory, and PostWrapper returns the post's stats
 * object from the same getter.
 */
package com.lorlevex.news.db.entities;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

/**
 * Text formatting values. The seven-argument constructor leaves commentCount at 0.
 */
public final class TextStyle {
    public String site;
    public int likeCount;
    public int shareCount;
    public int readCount;
    public int myLike;
    public int myShare;
    public int myRead;
    public int commentCount;

    /**
     * Leaves every count at 0 and site null, so any two instances built this way are equal.
     */
    public TextStyle() {
    }

    public TextStyle(String site, int likeCount, int shareCount, int readCount, int myLike, int myShare, int myRead) {
        this.site = site;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
        this.readCount = readCount;
        this.myLike = myLike;
        this.myShare = myShare;
        this.myRead = myRead;
    }

    /**
     * Requires the exact class, so a subclass instance never equals a TextStyle. All eight fields
     * count, commentCount included, and hashCode uses the same set.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other != null && TextStyle.class == other.getClass()) {
            TextStyle that = (TextStyle) other;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.likeCount, that.likeCount);
            builder.append(this.shareCount, that.shareCount);
            builder.append(this.readCount, that.readCount);
            builder.append(this.myLike, that.myLike);
            builder.append(this.myShare, that.myShare);
            builder.append(this.myRead, that.myRead);
            builder.append(this.commentCount, that.commentCount);
            builder.append(this.site, that.site);
            return builder.isEquals;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // The fields go in declaration order here while equals checks site last; since equal
        // objects agree on every field, the order does not break consistency.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.site);
        builder.append(this.likeCount);
        builder.append(this.shareCount);
        builder.append(this.readCount);
        builder.append(this.myLike);
        builder.append(this.myShare);
        builder.append(this.myRead);
        builder.append(this.commentCount);
        return builder.total;
    }
}
