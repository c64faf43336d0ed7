package ob

import t9.b_2

/**
 * Every property has a default, giving a no-argument constructor. Paging fields start at 0 and
 * articles is empty.
 */
data class TermPostsListResponse(
    @b_2("about") val about: String = "",
    @b_2("articles") val articles: List<TermPost> = emptyList(),
    @b_2("avatar") val avatar: String = "",
    @b_2("banner") val banner: String = "",
    @b_2("current_page") val currentPage: Int = 0,
    @b_2("description") val description: String = "",
    @b_2("link") val link: String = "",
    @b_2("name") val name: String = "",
    @b_2("total_pages") val totalPages: Int = 0,
    @b_2("version") val version: Int = 0,
)
