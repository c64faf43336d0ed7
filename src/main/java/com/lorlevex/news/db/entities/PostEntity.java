package com.lorlevex.news.db.entities;

import app.model.ServiceRegistry;
import oc.a_2;
import oc.b_2;

/**
 * Article row. equals and hashCode read the same fields, so equal posts always hash alike; a field
 * added to one must be added to the other. thumbnailUrl, sectionSlug, authorSlug, slug, dateline,
 * kicker and source are in neither, so they never affect equality.
 */
public final class PostEntity {
    public PostEntity() { }

    /**
     * Sets only postId; every other field keeps its Java default (0, false or null).
     */
    public PostEntity(long id) {
        this.postId = id;
    }

    /**
     * Same class and the same values in every listed field; order does not matter for the result,
     * but keep it aligned with hashCode when editing.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PostEntity)) {
            return false;
        }
        PostEntity other = (PostEntity) obj;
        a_2 builder = new a_2();
        builder.b(this.postId, other.postId);
        builder.b(this.publishDate, other.publishDate);
        builder.b(this.modifiedDate, other.modifiedDate);
        builder.a(this.type, other.type);
        builder.d(this.isRead, other.isRead);
        builder.a(this.viewCount, other.viewCount);
        builder.a(this.commentCount, other.commentCount);
        builder.c(this.title, other.title);
        builder.c(this.author, other.author);
        builder.c(this.url, other.url);
        builder.c(this.imageUrl, other.imageUrl);
        builder.c(this.summary, other.summary);
        builder.c(this.body, other.body);
        builder.c(this.tags, other.tags);
        builder.c(this.section, other.section);
        builder.c(this.subtitle, other.subtitle);
        builder.c(this.language, other.language);
        builder.c(this.shortUrl, other.shortUrl);
        builder.c(this.status, other.status);
        builder.c(this.videoUrl, other.videoUrl);
        builder.c(this.audioUrl, other.audioUrl);
        builder.c(this.media, other.media);
        builder.c(this.caption, other.caption);
        builder.c(this.credit, other.credit);
        builder.c(this.category, other.category);
        builder.c(this.excerpt, other.excerpt);
        builder.c(null, null);
        builder.a(this.sortOrder, other.sortOrder);
        return builder.a;
    }

    /**
     * Must stay in step with equals: any field compared there has to be fed in here too.
     */
    @Override
    public final int hashCode() {
        b_2 builder = new b_2();
        builder.b(this.postId);
        builder.c(this.title);
        builder.c(this.author);
        builder.b(this.publishDate);
        builder.b(this.modifiedDate);
        builder.c(this.url);
        builder.c(this.imageUrl);
        builder.c(this.summary);
        builder.c(this.body);
        builder.c(this.tags);
        builder.c(this.section);
        builder.c(this.subtitle);
        builder.c(this.language);
        builder.c(this.shortUrl);
        builder.c(this.status);
        builder.c(this.videoUrl);
        builder.c(this.audioUrl);
        builder.a(this.type);
        builder.d(this.isRead);
        builder.c(this.media);
        builder.c(this.caption);
        builder.c(this.credit);
        builder.a(this.viewCount);
        builder.a(this.commentCount);
        builder.c(this.category);
        builder.c(this.excerpt);
        builder.c(null);
        builder.a(this.sortOrder);
        return builder.b;
    }

    public String audioUrl;

    public String author;

    public ServiceRegistry category;

    public String excerpt;

    public String thumbnailUrl;

    public String url;

    public String body;

    public String shortUrl;

    public String summary;

    public String imageUrl;

    public TextStyle media;

    public int viewCount;

    public String tags;

    public boolean isRead;

    public int commentCount;

    public String caption;

    public String credit;

    public String subtitle;

    public String videoUrl;

    public String section;

    public String language;

    public String status;

    public long publishDate;

    public int type;

    public String sectionSlug;

    public String authorSlug;

    public String slug;

    public int sortOrder;

    public long postId;

    public String title;

    public long modifiedDate;

    public String dateline;

    public String kicker;

    public String source;


}
