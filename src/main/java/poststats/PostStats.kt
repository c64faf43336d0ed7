package poststats

import apiresult.ApiFailure
import apiresult.ApiResult
import apiresult.ApiSuccess
import apiresult.toApiResult
import app.data.PostRepository
import postcounts.PostCountList
import postdetails.PostDetail

/**
 * The like, share and read counts of the posts with the given ids (site/article/count), for the
 * current user or this device.
 */
suspend fun fetchPostCounts(repository: PostRepository, ids: List<String>): ApiResult<PostCountList> {
    return try {
        repository.aiTestService.getPostCountSync(
            PostRepository.SITE,
            repository.tokenHelper.getUserIdOrDevice(),
            ids.joinToString(",")
        ).toApiResult()
    } catch (e: Exception) {
        ApiFailure(e)
    }
}

/**
 * The comment counts of the posts with the given ids (api/v1/counts), one [PostDetail] per post
 * the server knows. An answer whose key is not a post id is left out.
 */
suspend fun fetchPostDetails(repository: PostRepository, ids: List<String>): ApiResult<List<PostDetail>> {
    return try {
        val response = repository.commentApi.getCommentCountsSync("remark", "id", ids)
        when (val result = response.toApiResult()) {
            is ApiSuccess -> ApiSuccess(result.data.mapNotNull { link ->
                link.link?.toLongOrNull()?.let { PostDetail(it, link.id) }
            })
            is ApiFailure -> result
            else -> ApiFailure(response.code(), response.message())
        }
    } catch (e: Exception) {
        ApiFailure(e)
    }
}
