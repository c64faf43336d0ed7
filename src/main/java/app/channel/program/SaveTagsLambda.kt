/*
 * Fetches post counts for the given id strings from the view model's post repository.
 * SyncPostsLambda runs it alongside the details fetch.
 */
package app.channel.program

import apiresult.ApiResult
import coroutines.LaunchScope
import postcounts.PostCountList
import poststats.fetchPostCounts

class SaveTagsLambda(private val viewModel: TvViewModel, private val ids: List<String>) :
    suspend (LaunchScope) -> ApiResult<PostCountList> {
    override suspend fun invoke(scope: LaunchScope): ApiResult<PostCountList> {
        val postRepository = viewModel.postRepository

        return fetchPostCounts(postRepository, ids)
    }
}
