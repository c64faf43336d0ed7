/*
 * Term-list post that adds publisher, description and top-category fields to RawPost.
 * getAuthorName returns topCatName, or "" when it is null. getLink returns description as is, so
 * the result can be null.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;

public class RawPostTermList extends RawPost {

  @SerializedName("description")
  public String description;

  @SerializedName("publisher")
  public String publisher;

  @SerializedName("publisher_icon_url")
  public String publisherIconUrl;

  @SerializedName("recommend_to_app")
  public boolean recommendToApp;

  @SerializedName("top_cat_name")
  public String topCatName;

  @SerializedName("top_cat_image")
  public String topCatImage;

  @SerializedName("primary_cat_id")
  public int primaryCatId;

  @SerializedName("primary_cat_name")
  public String primaryCatName;

  @Override
  public final String getAuthorName() {
    return topCatName == null ? "" : topCatName;
  }

  @Override
  public final String getLink() {
    return description;
  }
}
