/*
 * Adapts a stored notification to the feed's PostItem contract so it can be listed alongside
 * posts. Value equality covers the ids, the text and date fields, details, and the deleted and
 * read flags, using the builder helpers in matching order. The getters pass through only a few
 * fields. title, id and publishDate come back as themselves, while thumbnailUrl and shareUrl come
 * back under other getter names. details supplies the image getter, and most other getters return
 * fixed null, empty, zero or false values.
 */
package com.lorlevex.news.db.entities;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;
import org.jsoup.nodes.Element;
import app.feed.items.PostItem;

public class NotificationEntity implements PostItem {
    public long id;
    public long accountId;
    public String thumbnailUrl;
    public String title;
    public long publishDate;
    public long modifiedDate;
    public String shareUrl;
    public String description;
    public String category;
    public String author;
    /**
     * imageCaption is left out of equals, hashCode and every getter, so changing it alters no
     * comparison.
     */
    public String imageCaption;
    /**
     * May be null; getImageUrl then falls back to a literal string.
     */
    public NotificationDetails details;
    public boolean deleted;
    public boolean read;

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NotificationEntity))
            return false;

        final NotificationEntity rhs = (NotificationEntity) o;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.id, rhs.id);
        builder.append(this.accountId, rhs.accountId);
        builder.append(this.thumbnailUrl, rhs.thumbnailUrl);
        builder.append(this.title, rhs.title);
        builder.append(this.publishDate, rhs.publishDate);
        builder.append(this.modifiedDate, rhs.modifiedDate);
        builder.append(this.shareUrl, rhs.shareUrl);
        builder.append(this.description, rhs.description);
        builder.append(this.category, rhs.category);
        builder.append(this.author, rhs.author);
        builder.append(this.details, rhs.details);
        builder.append(this.deleted, rhs.deleted);
        builder.append(this.read, rhs.read);
        // These constant pairs are the same for every instance, so they never make two
        // notifications differ.
        builder.append(0, 0);
        builder.append(null, null);
        return builder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.id);
        builder.append(this.accountId);
        builder.append(this.thumbnailUrl);
        builder.append(this.title);
        builder.append(this.publishDate);
        builder.append(this.modifiedDate);
        builder.append(this.shareUrl);
        builder.append(this.description);
        builder.append(this.category);
        builder.append(this.author);
        builder.append(this.details);
        builder.append(this.deleted);
        builder.append(this.read);
        // Constant inputs, identical for every instance, matching the trailing appends in equals.
        builder.append(0);
        builder.append(null);
        return builder.total;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getSummary() {
        // Returns the thumbnail URL, not a text summary.
        return thumbnailUrl;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getThumbnailUrl() {
        // Always null, even when thumbnailUrl is set; the thumbnail is exposed through getSummary
        // instead.
        return null;
    }

    @Override
    public TextStyle getCategory() {
        // Returns a fresh, empty TextStyle on each call, so two calls return equal but distinct
        // objects.
        return new TextStyle();
    }

    public String getCategoryHost() {
        return null;
    }

    @Override
    public String getSlug() {
        return "";
    }

    @Override
    public String getLink() {
        return "";
    }

    @Override
    public String getImageUrl() {
        // Returns the message text from details, or the literal "N/A" when details is null.
        return details != null ? details.message : "N/A";
    }

    @Override
    public String getContent() {
        // Exposes shareUrl as the content.
        return shareUrl;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public long getPublishTime() {
        // Always 0; the notification's time is reported by getUpdatedTime, from publishDate.
        return 0;
    }

    @Override
    public String getCreatedAt() {
        return "";
    }

    @Override
    public long getUpdatedTime() {
       return publishDate;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getAuthorName() {
        return null;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public int getPostType() {
        return 0;
    }

    @Override
    public Element getMedia() {
        return null;
    }

    @Override
    public String toString() {
        // Prints only id, title, publishDate and deleted.
        return "NotificationEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", publishDate=" + publishDate +
                ", deleted=" + deleted +
                '}';
    }
}
