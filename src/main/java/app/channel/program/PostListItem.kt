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

    /** The row as the channel list's diff reads it (program.entry.key()): the row itself. */
    val entry: PostListItem
        get() = this

    /** The row's identity in the list: its post's id (0 for the placeholder rows). */
    fun key(): Long = post.postId
}
