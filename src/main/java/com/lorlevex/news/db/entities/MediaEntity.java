/*
 * Holds one media item's metadata, flags and update time as public mutable fields. equals and
 * hashCode are built from the same thirteen fields through the builder helpers. version and the
 * three memory-only fields at the end take part in neither, so instances that differ only there
 * compare equal and hash alike.
 */
package com.lorlevex.news.db.entities;

import base.RuleSession;
import builder.EqualsBuilder;
import builder.HashCodeBuilder;

public final class MediaEntity implements RuleSession {
    public long id;
    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    public String author;
    public boolean downloaded;
    public boolean playable;
    public boolean pinned;
    public boolean hidden;
    public String category;
    public String description;
    public long updatedAt;
    /**
     * Not part of equality or hashing, so two copies with different versions but identical other
     * fields are equal.
     */
    public int version;

    /**
     * Leaves every field at its default: null strings, false flags, and 0 for id, updatedAt and
     * version.
     */
    public MediaEntity() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MediaEntity))
            return false;

        final MediaEntity rhs = (MediaEntity) o;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.id, rhs.id);
        builder.append(this.downloaded, rhs.downloaded);
        builder.append(this.playable, rhs.playable);
        builder.append(this.pinned, rhs.pinned);
        builder.append(this.hidden, rhs.hidden);
        // updatedAt does count, so the same item refreshed at another time is a different value.
        builder.append(this.updatedAt, rhs.updatedAt);
        builder.append(this.title, rhs.title);
        builder.append(this.subtitle, rhs.subtitle);
        builder.append(this.url, rhs.url);
        builder.append(this.imageUrl, rhs.imageUrl);
        builder.append(this.author, rhs.author);
        builder.append(this.category, rhs.category);
        builder.append(this.description, rhs.description);
        return builder.isEquals;
    }

    @Override
    public int hashCode() {
        // The fields go in a different order than in equals, but the set is the same, so equal
        // objects still hash alike.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.id);
        builder.append(this.title);
        builder.append(this.subtitle);
        builder.append(this.url);
        builder.append(this.imageUrl);
        builder.append(this.author);
        builder.append(this.downloaded);
        builder.append(this.playable);
        builder.append(this.pinned);
        builder.append(this.hidden);
        builder.append(this.category);
        builder.append(this.description);
        builder.append(this.updatedAt);
        return builder.total;
    }

    /*
     * Fields of the signed-in user that the account row has no column for (AuthViewModel.cacheUser
     * sets them); they live only in memory.
     */
    public String extra;
    public String avatar;
    public String role;

}
