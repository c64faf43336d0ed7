/*
 * Fetches post details for the given id strings from the view model's post repository.
 * SyncPostsLambda runs it as one of its two concurrent async blocks.
 */
package app.channel.program

import apiresult.ApiResult
import coroutines.LaunchScope
import postdetails.PostDetail
import poststats.fetchPostDetails

class SaveLinksLambda(private val viewModel: TvViewModel, private val ids: List<String>) :
    suspend (LaunchScope) -> ApiResult<List<PostDetail>> {
    override suspend fun invoke(scope: LaunchScope): ApiResult<List<PostDetail>> {
        val postRepository = viewModel.postRepository

        return fetchPostDetails(postRepository, ids)
    }
}
