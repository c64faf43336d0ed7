/*
 * Loading step run by TvViewModel for each new input. Kind 0 turns request parameters into a page
 * of term posts. Any other kind turns an account id and a list of post ids into a flow of per-post
 * counts read from the database. Both kinds collect their flow into the given collector.
 */
package app.channel.program

import app.data.FlowResultLambda
import app.data.TvTermPostsLambda
import app.db.RoomStatement
import app.html.HtmlUtils
import ob.TermPostsListResponse
import app.result.ApiSuccess
import app.result.FlowStartLambda
import app.sql.ArticleSyncHandler
import app.stream.FlowOperator
import app.support.PostLoader
import app.support.TaggedHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.FlowCollector

class PostsLoadLambda(
    private val kind: Int,
    private val viewModel: TvViewModel,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, input: Any?) {
        // The input is cast to the type its kind expects, so a mismatched input throws
        // ClassCastException.
        when (kind) {
            0 -> this_0(collector, input as QueryParams)
            else -> this_1(collector, input as Pair<Long, List<Long>>)
        }
    }

    // --- branch 0 ---
    private suspend fun this_0(collector: FlowCollector<Any?>, e: QueryParams) {
        // No request is made for unusable parameters. Examples are termId 0 with an empty path,
        // page 0, or an empty userToken. These emit one success that holds an empty response.
        val flow =  if ((e.termId < 1 && e.path.isEmpty()) || e.page < 1 || e.userToken.isEmpty()) {
            kotlinx.coroutines.flow.flowOf(ApiSuccess(TermPostsListResponse()))
        } else {
            val raw = kotlinx.coroutines.flow.flow(
                TvTermPostsLambda(viewModel.postRepository, e.userToken, e.termId, e.path, e.page)
            )
            // The start action runs first when the flow is collected. The catch wraps the whole
            // chain, so errors from both the start action and the load reach FlowResultLambda.
            catchFlow(
                startFlow(FlowStartLambda(), FlowOperator(raw, 7)),
                FlowResultLambda(1)
            )
        }
        // Suspends until the chosen flow finishes.
        flow.collect(collector)
    }

    // --- branch 1 ---
    private suspend fun this_1(collector: FlowCollector<Any?>, e: Pair<Long, List<Long>>) {
        val (accountId, postIds) = e
        // Kind 0 from TaggedHolder, wrapping the repository database used as query target below.
        val dao = TaggedHolder(viewModel.postRepository.database, 0)
        val builder = StringBuilder()
        // The left join keeps every matched post. A post with no bookmark row for this account
        // gets a null isBookmarked.
        builder.append("\n        SELECT posts.id AS postId, like_count, share_count, read_count, my_like, my_read, my_share, comment_count, bm.isBookmarked AS isBookmarked \n        FROM posts LEFT JOIN (select isBookmarked, postId FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId \n        WHERE posts.id IN (")
        val size = postIds.size
        ArticleSyncHandler.appendPlaceholders(size, builder)
        // Holds size + 1 arguments: the account id plus one for each post id.
        val statement = RoomStatement.acquire(size + 1, builder.append(")\n        ").toString())
        statement.bindLong(1, accountId)
        // The account id goes in argument 1, so post ids start at 2. For ids [7, 9], 7 goes in 2
        // and 9 in 3.
        postIds.forEachIndexed { idx, id -> statement.bindLong(idx+2, id) }
        // Passes the two tables the query reads along with the dao and the bound statement.
        HtmlUtils.createFlow(dao.target, arrayOf("posts", "bookmarks"), PostLoader(dao, statement, 1))
            .collect(collector)
    }

    /** [upstream] with [action] run first when it is collected (Flow.onStart). */
    private fun startFlow(action: FlowStartLambda, upstream: Flow<Any?>): Flow<Any?> =
        upstream.onStart { action(this) }

    /** [upstream] with its errors handed to [action] (Flow.catch). */
    private fun catchFlow(upstream: Flow<Any?>, action: FlowResultLambda): Flow<Any?> =
        upstream.catch { error -> action(this, error) }
}
