package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The body of [TransformChannelFlow] (transformLatest): each upstream value runs the transform
 * into the collector, and a new value first cancels and waits out the transform still running
 * for the previous one. Runs inside the scope that runInScope opens.
 */
class TransformScopeBlock(
    private val flow: TransformChannelFlow,
    private val collector: FlowCollector<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { collectLatest(scope) }
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }

    private suspend fun collectLatest(scope: CoroutineScope) {
        var previous: Job? = null
        @Suppress("UNCHECKED_CAST")
        val upstream = flow.upstream as Flow<Any?>
        @Suppress("UNCHECKED_CAST")
        val transform = flow.transform as Function3<Any?, Any?, Continuation<Any?>, Any?>
        upstream.collect { value ->
            previous?.let {
                it.cancel(ChildCancelledException())
                it.join()
            }
            previous = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                suspendCoroutineUninterceptedOrReturn<Any?> { c -> transform.invoke(collector, value, c) }
            }
        }
    }
}
