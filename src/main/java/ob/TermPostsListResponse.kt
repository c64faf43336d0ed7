/*
 * Gson model of a listing page: descriptive strings, the list of TermPost articles and paging
 * counters. All fields have defaults, so missing keys give empty strings, zeros or an empty list.
 */
package ob

import com.google.gson.annotations.SerializedName

data class TermPostsListResponse(
    @SerializedName("about") val about: String = "",
    @SerializedName("articles") val articles: List<TermPost> = emptyList(),
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("banner") val banner: String = "",
    @SerializedName("current_page") val currentPage: Int = 0,
    @SerializedName("description") val description: String = "",
    @SerializedName("link") val link: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("total_pages") val totalPages: Int = 0,
    @SerializedName("version") val version: Int = 0,
)
