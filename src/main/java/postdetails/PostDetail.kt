package postdetails

/**
 * A post's comment count as the comment server answers it: [postId] is the post that was asked
 * for and [count] its number of comments (null when the server gave none).
 */
data class PostDetail(val postId: Long, val count: Int?)
