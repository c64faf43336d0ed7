package postaction

import app.channel.program.PostCounts
import app.feed.items.FeedActions
import app.feed.items.PostItem
import com.lorlevex.news.db.PostDownloadTuple

/**
 * The row actions of the channel page (like, share, comment, bookmark, open) under the names the
 * page implements them. It is a [FeedActions], so the shared row helpers can call it; each feed
 * action goes to the page's own method.
 */
interface PostActionListener : FeedActions {

    /** A row was bound at [position]. */
    fun onArticleChanged(article: PostItem, position: Int)

    /** A row was opened. */
    fun onArticleViewed(article: PostItem)

    /** The list was pulled to refresh. */
    fun onDataCleared()

    /** A row's post is to be shared. */
    fun onArticleDismissed(article: PostItem)

    /** Open the post at [article] (its link) with the id [id]. */
    fun openChannelProgram(article: String, id: Long)

    /** Action [action] on a post: 0 like, 1 share, 2 comment, 3 bookmark. */
    fun onPostAction(id: Long, title: String, link: String, article: Boolean, postCount: PostCounts, action: Int)

    fun onPostRemoved(id: Long)

    /** Bookmark the post, or remove its bookmark when [liked] (it is bookmarked now). */
    fun onBookmarkRequested(id: Long, liked: Boolean)

    fun onDownloadCompleted(download: PostDownloadTuple)

    fun onErrorReported(errorRes: Int, code: String)

    override fun onItemLoaded(item: PostItem, adapterPosition: Int) = onArticleChanged(item, adapterPosition)

    override fun onItemClicked(item: PostItem) = onArticleViewed(item)

    override fun onDownloadProgress(id: String, downloaded: Long) = openChannelProgram(id, downloaded)

    override fun onRefresh() = onDataCleared()

    override fun onPostSaved(id: Long, objectId: String, type: String, pinned: Boolean, post_count: PostCounts, position: Int) =
        onPostAction(id, objectId, type, pinned, post_count, position)

    override fun onPostDeleted(id: Long) = onPostRemoved(id)

    override fun onPostStateChanged(id: Long, isAutoDownload: Boolean) = onBookmarkRequested(id, isAutoDownload)

    override fun onDownloadFinished(postDownloadTuple: PostDownloadTuple) = onDownloadCompleted(postDownloadTuple)

    override fun onItemShared(item: PostItem) = onArticleDismissed(item)

    override fun onMessageShown(msgId: Int, message: String) = onErrorReported(msgId, message)
}
