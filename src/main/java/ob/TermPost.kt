/*
 * Gson model of one post in a listing. Every constructor parameter has a default, so Kotlin
 * generates a no-argument constructor that Gson can use, and keys missing from the JSON leave
 * empty strings or zeros.
 */
package ob

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "id" fills postId. Dates are plain Long values, copied without any conversion.
 */
data class TermPost(
  @SerializedName("description") val description: String = "",
  @SerializedName("featured_video_duration") val featuredVideoDuration: String = "",
  @SerializedName("featured_video_url") val featuredVideoUrl: String = "",
  @SerializedName("id") val postId: Long = 0L,
  @SerializedName("link") val link: String = "",
  @SerializedName("primary_cat_id") val primaryCatId: Int = 0,
  @SerializedName("primary_cat_name") val primaryCatName: String = "",
  @SerializedName("publish_date") val publishDate: Long = 0L,
  @SerializedName("teaser_video_url") val teaserVideoUrl: String = "",
  @SerializedName("thumbnail") val thumbnail: String = "",
  @SerializedName("thumbnail_small") val thumbnailSmall: String = "",
  @SerializedName("title") val title: String = "",
  @SerializedName("updated_date") val updatedDate: Long = 0L,
)
