/*
 * Post-detail model whose body is an HTML string, adding categories and a featured image caption
 * to RawPost.
 */
package com.lorlevex.news.server.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawPostDetailsData extends RawPost {
    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("categories")
    public List<RawCategory> categories = null;
    @Expose
    @SerializedName("featured_image_caption")
    public String featuredImageCaption;

    /**
     * Returns "" rather than null when the caption is absent.
     */
    @Override
    public String getFeaturedImageCaption() {
        return featuredImageCaption == null ? "" : featuredImageCaption;
    }
}
