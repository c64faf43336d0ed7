package app.feed.items

/**
 * A feed section that heads the top posts of one category. Two sections are the same item when
 * their categories have the same id and name (DiffCallback, feed kinds).
 */
data class TopPostsItem(val category: Category?, val posts: List<PostItem>) : FeedItem {

    /** The category a top-posts section belongs to. */
    data class Category(val id: Long, val name: String?)

    override fun getKey(): String? = category?.let { "top_posts_" + it.id }

    override fun getViewType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 3
    }
}
