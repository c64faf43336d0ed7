/*
 * Gson model for a recommended post that extends RawPost with category, image, id, description and
 * category-name fields read from the reply, plus a TextStyle with no serialized name. Three
 * RawPost accessors are rerouted: the category comes from counters, the link from desc, and the
 * author name from top_cat_name. Equality compares a set list of inherited RawPost fields together
 * with counters.
 */
package com.lorlevex.news.server.json.social;

import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawPost;

import org.apache.commons.lang3.builder.EqualsBuilder;

import com.google.gson.annotations.SerializedName;

public class RawPostRecommended extends RawPost {

    @SerializedName("primary_cat_id") public String primaryCatId;
    @SerializedName("primary_cat_name") public String primaryCatName;
    @SerializedName("top_cat_image") public String topCatImage;
    @SerializedName("app_top_id") public int appTopId;
    @SerializedName("desc") public String description;
    @SerializedName("top_cat_name") public String topCatName;

    /**
     * Starts as an empty TextStyle, so a freshly built instance returns a non-null category.
     */
    public TextStyle counters = new TextStyle();

    /**
     * Requires the exact same runtime class, so a subclass or a plain RawPost never equals this;
     * none of the six fields declared in this class is compared.
     */
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RawPostRecommended post = (RawPostRecommended) o;
        final EqualsBuilder builder = new EqualsBuilder();
        // Each append compares with the values' own equals, or element by element for arrays, and
        // once one pair differs the result stays false.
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
        builder.append(counters, post.counters);
        builder.append(featured, post.featured);
        builder.append(liveStartTime, post.liveStartTime);
        return builder.isEquals();
    }

    @Override public final TextStyle getCategory() {
        // Returns the counters object itself, so changes made through the returned value alter
        // this post.
        return counters;
    }

    @Override public final String getLink() {
        // The link reported for this post is the desc field.
        return description;
    }

    @Override public final String getAuthorName() {
        // A null topCatName becomes an empty string, so callers always get a non-null author name.
        return topCatName == null ? "" : topCatName;
    }
}
