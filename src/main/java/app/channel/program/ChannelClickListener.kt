/*
 * Handles a tap on a channel program item by passing the post's id and the bookmark flag of the
 * item's post count to the holder's post click listener. Every branch of the kind switch sends the
 * same two values, so kind does not change the outcome.
 */
package app.channel.program

import android.view.View
import com.lorlevex.news.features.category.ChannelProgramAdapter
import ob.TermPost

class ChannelClickListener(
        private val holder: ProgramAdapter,
        private val post: TermPost,
        private val viewItem: ChannelProgramAdapter.ViewItem,
        private val kind: Int
) : View.OnClickListener {
    override fun onClick(item: View?) {
        when (kind) {
            0 -> {
                // The id comes from the post given at construction, but the flag is read at tap
                // time, so a later bookmark change shows up.
                val postId: Long = this.post.postId
                val markAsRead: Boolean = this.viewItem.item.postCount.isBookmarked
                holder.postClickListener.onPostClicked(postId, markAsRead)
            }
            1 -> {
                val postId2: Long = this.post.postId
                val markAsRead2: Boolean = this.viewItem.item.postCount.isBookmarked
                holder.postClickListener.onPostClicked(postId2, markAsRead2)
            }
            2 -> {
                val postId3: Long = this.post.postId
                val markAsRead3: Boolean = this.viewItem.item.postCount.isBookmarked
                holder.postClickListener.onPostClicked(postId3, markAsRead3)
            }
            else -> {
                val postId4: Long = this.post.postId
                val markAsRead4: Boolean = this.viewItem.item.postCount.isBookmarked
                holder.postClickListener.onPostClicked(postId4, markAsRead4)
            }
        }
    }
}
