package app.channel.program

import androidx.lifecycle.ViewModel
import app.data.PostRepository
import app.feed.items.FeedActions
import app.support.ViewModelHolder
import com.lorlevex.news.db.entities.TextStyle
import ob.TermPost
import ob.TermPostsListResponse

/*
 * The names under which the channel page reads the server's term posts, its own list state and the
 * shared services. Each one is a view of a field that exists under another name.
 */

/** The channel page's state: the term answer, the rows, the ads flag and whether more pages come. */
typealias ProgramUiState = UiState

/** The answer for the channel itself (header data), or a failure or loading marker. */
val UiState.channel: apiresult.ApiResult<*>
    get() = getTVTermPostsListResult

/** True while a further page can be loaded, which the list shows as a loading row at its end. */
val UiState.isLoadingMore: Boolean
    get() = hasMoreItems

/** The view model of [modelClass] in this holder's store (created on first use). */
fun <T : ViewModel> ViewModelHolder.get3(modelClass: Class<T>): T = get(modelClass)

/** The post's playable video: its featured video. */
val TermPost.videoUrl: String
    get() = featuredVideoUrl

val TermPost.id: Long
    get() = postId

/** The post's short text. */
val TermPost.summary: String
    get() = description

/** The post's text; a term post carries only its description. */
val TermPost.body: String
    get() = description

/** The last path segment of the post's link, e.g. "my-video" for ".../tv/my-video/". */
val TermPost.slug: String
    get() = link.trimEnd('/').substringAfterLast('/')

/**
 * The audio version of the post, which the player plays instead of the video when set. Term posts
 * have none, so they always play as video.
 */
val TermPost.createdAt: String
    get() = ""

/** The publish time of the post. */
val TermPost.timestamp: Long
    get() = publishDate

/** The channel's name. */
val TermPostsListResponse.title: String
    get() = name

/** The channel's wide banner image, shown as the header picture. */
val TermPostsListResponse.image: String
    get() = banner

/** The channel's video: the term answer names none, so the header has no player. */
val TermPostsListResponse.videoUrl: String
    get() = ""

/** The counts and own state of the row's post. */
val PostListItem.state: PostCounts
    get() = postCount

/** Whether the user has liked the post. */
val PostCounts.isSelected: Boolean
    get() = myLike == 1

/** The counts as the post rows' counter holder shows them. */
fun PostCounts.toTextStyle(): TextStyle =
    TextStyle(null, likeCount, shareCount, readCount, myLike, myShare, myRead).also {
        it.commentCount = commentCount
    }

/**
 * The bookmark icon of a row was tapped: [bookmarked] is whether the post is bookmarked now, so
 * true removes the bookmark and false adds it.
 */
fun FeedActions.onPostClicked(postId: Long, bookmarked: Boolean) = onPostStateChanged(postId, bookmarked)

/** Reports a share of the post once the share chooser has closed. */
fun PostRepository.refreshTerm(postId: Long) = markPostShared(postId)
