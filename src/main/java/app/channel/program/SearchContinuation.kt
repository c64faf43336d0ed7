/*
 * Suspension state for a call to repository.emit: resuming stores the value and calls emit again
 * with this continuation.
 */
package app.channel.program

import app.stream.ValueEmitter
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SearchContinuation(private val repository: ValueEmitter, com: Continuation<Any?>?) : ContinuationImpl(com) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(a: Any?): Any? {
        result = a
        // Sets the top bit of label and keeps its low bits before re-entering emit.
        label =  label or java.lang.Integer.MIN_VALUE
        return repository.emit(null, this)
    }
}
