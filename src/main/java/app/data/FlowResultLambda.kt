package app.data

import apiresult.ApiFailure
import kotlinx.coroutines.flow.FlowCollector

/**
 * The error handler of a server flow. Kind 0 passes the error on to the collector; any other kind
 * turns it into an [ApiFailure] value, so the screen shows the failure and may try again.
 */
class FlowResultLambda(private val kind: Int) : suspend (FlowCollector<Any?>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        when (kind) {
            0 -> throw error
            else -> collector.emit(ApiFailure(error))
        }
    }
}
