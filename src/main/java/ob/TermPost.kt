package ob

import t9.b_2

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. Ids, category
 * and dates default to 0.
 */
data class TermPost(
  @b_2("description") val description: String = "",
  @b_2("featured_video_duration") val featuredVideoDuration: String = "",
  @b_2("featured_video_url") val featuredVideoUrl: String = "",
  @b_2("id") val postId: Long = 0L,
  @b_2("link") val link: String = "",
  @b_2("primary_cat_id") val primaryCatId: Int = 0,
  @b_2("primary_cat_name") val primaryCatName: String = "",
  @b_2("publish_date") val publishDate: Long = 0L,
  @b_2("teaser_video_url") val teaserVideoUrl: String = "",
  @b_2("thumbnail") val thumbnail: String = "",
  @b_2("thumbnail_small") val thumbnailSmall: String = "",
  @b_2("title") val title: String = "",
  @b_2("updated_date") val updatedDate: Long = 0L,
)
