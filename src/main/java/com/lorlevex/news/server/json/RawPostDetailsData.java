/*
 * Extends RawPost with categories, the content as one string and a featured image caption, which
 * getCategoryName returns, or "" when it is null.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.Category;

public class RawPostDetailsData extends RawPost {

  @SerializedName("categories")
  public List<Category> categories = null;

  @SerializedName("content")
  public String content;

  @SerializedName("featured_image_caption")
  public String featuredImageCaption;

  @Override
  public final String getCategoryName() {
    if (featuredImageCaption == null) {
      return "";
    }
    return featuredImageCaption;
  }
}
