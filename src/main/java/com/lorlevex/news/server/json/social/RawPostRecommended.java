package com.lorlevex.news.server.json.social;

import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawPost;

import oc.a_2;

import t9.b_2;

/**
 * getLink returns description and getAuthorName returns topCatName, so callers using these
 * accessors see the fields declared here.
 */
public class RawPostRecommended extends RawPost {

    @b_2("primary_cat_id") public String primaryCatId;
    @b_2("primary_cat_name") public String primaryCatName;
    @b_2("top_cat_image") public String topCatImage;
    @b_2("app_top_id") public int appTopId;
    @b_2("desc") public String description;
    @b_2("top_cat_name") public String topCatName;

    /**
     * Starts as an empty TextStyle, so getCategory returns non-null unless this public field is
     * reassigned.
     */
    public TextStyle counters = new TextStyle();

    /**
     * Only the listed fields are compared. primaryCatId, primaryCatName, topCatImage, appTopId,
     * description and topCatName never affect equality.
     */
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RawPostRecommended post = (RawPostRecommended) o;
        final a_2 builder = new a_2();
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
        builder.c(counters, post.counters);
        builder.c(featured, post.featured);
        builder.c(liveStartTime, post.liveStartTime);
        return builder.a;
    }

    @Override public final TextStyle getCategory() {
        return counters;
    }

    @Override public final String getLink() {
        return description;
    }

    @Override public final String getAuthorName() {
        // Never returns null. A missing top category name becomes an empty string.
        return topCatName == null ? "" : topCatName;
    }
}
