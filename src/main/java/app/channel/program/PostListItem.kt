package app.channel.program

import model.Post

/**
 * The defaults let placeholder rows, such as the separator and loading rows, carry an empty post.
 */
data class PostListItem(
    val post: Post = Post(),
    val postCount: PostCounts = PostCounts()
) {
    override fun toString(): String = "Item(post=$post, postCount=$postCount)"
}
