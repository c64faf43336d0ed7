package app.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Asks the server for one page of a TV channel's (term's) posts and emits the raw [retrofit2.Response]
 * (get_term_videos_list). [userToken] is the session key of the account: its "Bearer" token when
 * logged in (sent as Authorization), otherwise the guest's id (no Authorization is sent).
 */
class TvTermPostsLambda(
    private val repository: PostRepository,
    private val userToken: String,
    private val termId: Long,
    private val path: String,
    private val page: Int
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val authorization = if (userToken.startsWith("Bearer ")) userToken else ""
        val response = repository.webService.getTVTermPostsList(
            authorization, PostRepository.API_TOKEN, 1, "android", termId, path, page
        )
        collector.emit(response)
    }
}
