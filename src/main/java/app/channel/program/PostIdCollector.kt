/*
 * Handles the result of a page request. On success it starts a background database sync of the
 * page, appends the page's post ids and articles to the view model, and advances the page counter
 * when more pages remain. hasMoreItems is cleared first, so it stays false unless a successful
 * page shows there is more to load.
 */
package app.channel.program

import apiresult.ApiFailure
import apiresult.ApiResult
import apiresult.ApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.update
import ob.TermPostsListResponse
import kotlin.coroutines.CoroutineContext

class PostIdCollector(private val viewModel: TvViewModel) :
    suspend (ApiResult<TermPostsListResponse>) -> Unit {
    override suspend fun invoke(response: ApiResult<TermPostsListResponse>) {
        viewModel.hasMoreItems = false
        if (response !is ApiSuccess) {
            if (response is ApiFailure) {
                // Only an ApiFailure bumps pageIndex; any other non-success result returns with
                // only hasMoreItems changed.
                viewModel.pageIndex++
            }
            return
        }
        val data = response.data
        // The sync runs on the IO dispatcher and is not awaited, so the lists below update before
        // the database writes finish.
        launchIn(
            viewModel.scope,
            CoroutineDispatchers.io,
            0,
            SyncPostsLambda(data, viewModel),
            2
        )
        viewModel.posts.update {
            viewModel.posts.value + data.articles.map { it.postId }
        }
        viewModel.items.addAll(data.articles)
        // sortMode counts loaded pages against totalPages: with sortMode 1 and totalPages 3 it
        // moves to 2 and allows another load. totalPages 0 with articles present also keeps
        // paging.
        if (viewModel.sortMode < data.totalPages || (data.totalPages == 0 && data.articles.isNotEmpty())) {
            viewModel.sortMode++
            viewModel.hasMoreItems = true
        }
        viewModel.pageIndex = 0
    }

    /**
     * Starts [block] in [scope] on [context] (launch), with the arguments in the order of the
     * compiled call: [start] and [mask] are its default-start placeholders, so it starts at once.
     */
    private fun launchIn(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int
    ) = scope.launch(context, block = block)
}
