package app.stream

import apiresult.ApiResult
import apiresult.toApiResult
import app.channel.program.PostCounts
import com.lorlevex.news.db.entities.MediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

/**
 * A flow that passes each value of [upstream] on, changed by [kind]:
 * - 2: an account ([MediaEntity]) becomes its id (0 while no account is known);
 * - 3: a list of [PostCounts] becomes a map from post id to its counts;
 * - 7: a server [Response] becomes an [ApiResult] (success with the body, or failure);
 * - any other kind passes the value on unchanged.
 */
class FlowOperator(private val upstream: Flow<*>, private val kind: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value -> collector.emit(transform(value)) }
    }

    private fun transform(value: Any?): Any? = when (kind) {
        2 -> (value as MediaEntity?)?.id ?: 0L
        3 -> (value as List<*>).filterIsInstance<PostCounts>().associateBy { it.postId }
        7 -> if (value is Response<*>) value.toApiResult() else value
        else -> value
    }
}
