/*
 * Builds one UiState from the latest page result, the counts map and the hide-ads flag. It pairs
 * every post in viewModel.items with its counts.
 */
package app.channel.program

import app.result.ApiResult

class PostsCombineLambda(
    private val viewModel: TvViewModel,
) : suspend (ApiResult, Map<Long, PostCounts>, Boolean) -> UiState {
    override suspend operator fun invoke(result: ApiResult, map: Map<Long, PostCounts>, hide: Boolean): UiState {
        val items = viewModel.items.map {
            // A post missing from the map gets a fresh PostCounts(postId). With map {5: c}, posts
            // 5 and 6 pair with c and PostCounts(6).
            PostListItem(it, map[it.postId] ?: PostCounts(it.postId))
        }
        return UiState(result, items, hide, viewModel.hasMoreItems)
    }
}
