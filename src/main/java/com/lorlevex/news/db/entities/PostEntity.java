/*
 * Holds one article as mutable public fields: its identity, dates, counters, links, media,
 * JSON-encoded content, tags and authors, and its publisher and category data. Equality and
 * hashing are written by hand with Commons Lang builders over one shared set of fields. Because of
 * this, a post can act as a map key or a set element. Changing an included field after insertion
 * changes its hash, so the post can no longer be found in that collection.
 */
package com.lorlevex.news.db.entities;

import org.jsoup.nodes.Element;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Article row. equals and hashCode read the same fields, so equal posts always hash alike; a field
 * added to one must be added to the other. articleType, primaryCatHost, primaryCatAvatar, topCatName, liveInfoJson,
 * liveChatUrl and countryJson are in neither, so they never affect equality.
 */
public final class PostEntity {
    public PostEntity() { }

    /**
     * Sets only id; every other field keeps its Java default (0, false or null).
     */
    public PostEntity(long id) {
        // The id is set here and every other field keeps its default, so the post equals only
        // other posts whose fields are also at their defaults.
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        // An instance compared with itself returns at once, without any field comparison.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(obj instanceof PostEntity)) {
            return false;
        }
        PostEntity other = (PostEntity) obj;
        // EqualsBuilder compares primitives by value and objects with their own equals, treating
        // two nulls as equal. After the first mismatch, later appends are skipped and isEquals
        // stays false.
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.id, other.id);
        builder.append(this.publishDate, other.publishDate);
        builder.append(this.updatedDate, other.updatedDate);
        builder.append(this.appTopId, other.appTopId);
        builder.append(this.recommend, other.recommend);
        builder.append(this.viewCount, other.viewCount);
        builder.append(this.commentCount, other.commentCount);
        builder.append(this.link, other.link);
        builder.append(this.title, other.title);
        builder.append(this.thumbnail, other.thumbnail);
        builder.append(this.thumbnailSmall, other.thumbnailSmall);
        builder.append(this.featuredVideoUrl, other.featuredVideoUrl);
        builder.append(this.featuredImageCaption, other.featuredImageCaption);
        builder.append(this.featuredVideoDuration, other.featuredVideoDuration);
        builder.append(this.shareImage, other.shareImage);
        builder.append(this.content, other.content);
        builder.append(this.contentJson, other.contentJson);
        builder.append(this.tagsJson, other.tagsJson);
        builder.append(this.authorsJson, other.authorsJson);
        builder.append(this.desc, other.desc);
        builder.append(this.primaryCategoryId, other.primaryCategoryId);
        builder.append(this.stats, other.stats);
        builder.append(this.publisher, other.publisher);
        builder.append(this.publisherIconUrl, other.publisherIconUrl);
        // category is a jsoup Element and stats is a TextStyle, so equality here depends on how
        // those two types define equals.
        builder.append(this.category, other.category);
        builder.append(this.teaserVideoUrl, other.teaserVideoUrl);
        builder.append((Object) null, (Object) null);
        builder.append(this.enableComment, other.enableComment);
        return builder.isEquals();
    }

    @Override
    public final int hashCode() {
        // The builder starts from the Commons Lang defaults of 17 and 37 and mixes the fields in
        // append order. That order differs from equals, which does not matter, because only the
        // set of fields has to match.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.id);
        builder.append(this.link);
        builder.append(this.title);
        builder.append(this.publishDate);
        builder.append(this.updatedDate);
        builder.append(this.thumbnail);
        builder.append(this.thumbnailSmall);
        builder.append(this.featuredVideoUrl);
        builder.append(this.featuredImageCaption);
        builder.append(this.featuredVideoDuration);
        builder.append(this.shareImage);
        builder.append(this.content);
        builder.append(this.contentJson);
        builder.append(this.tagsJson);
        builder.append(this.authorsJson);
        builder.append(this.desc);
        builder.append(this.primaryCategoryId);
        builder.append(this.appTopId);
        builder.append(this.recommend);
        builder.append(this.stats);
        builder.append(this.publisher);
        builder.append(this.publisherIconUrl);
        builder.append(this.viewCount);
        builder.append(this.commentCount);
        builder.append(this.category);
        builder.append(this.teaserVideoUrl);
        builder.append((Object) null);
        builder.append(this.enableComment);
        return builder.toHashCode();
    }

    public String primaryCategoryId;

    public String title;

    public Element category;

    public String teaserVideoUrl;

    public String articleType;

    public String thumbnail;

    public String featuredImageCaption;

    public String tagsJson;

    public String featuredVideoUrl;

    public String thumbnailSmall;

    public TextStyle stats;

    public int viewCount;

    public String featuredVideoDuration;

    public boolean recommend;

    public int commentCount;

    public String publisher;

    public String publisherIconUrl;

    public String content;

    public String desc;

    public String shareImage;

    public String contentJson;

    public String authorsJson;

    public long publishDate;

    public int appTopId;

    public String primaryCatHost;

    public String primaryCatAvatar;

    public String topCatName;

    /**
     * Held as an int, not a boolean, and both compared and hashed by its numeric value.
     */
    public int enableComment;

    /**
     * Stays 0 unless it is set through PostEntity(long) or assigned directly.
     */
    public long id;

    public String link;

    public long updatedDate;

    public String liveInfoJson;

    public String liveChatUrl;

    public String countryJson;


}
