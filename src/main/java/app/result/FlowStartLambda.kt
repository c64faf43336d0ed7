package app.result

import apiresult.ApiLoading
import kotlinx.coroutines.flow.FlowCollector

/** Emits [ApiLoading] when a server flow starts, before its answer comes. */
class FlowStartLambda : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(ApiLoading)
    }
}
