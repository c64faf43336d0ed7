/*
 * Holds the saved state of a suspended SettingsRepository.fetch call. When resumed, invokeSuspend
 * stores the result, flags label and re-enters fetch with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download.ui

import app.datastore.SettingsRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of SettingsRepository.fetch; the sign bit of label marks a resumed call.
class SuspendContinuation(
    val owner: SettingsRepository,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing with Int.MIN_VALUE sets only the sign bit and keeps label's low bits.
        label = label or Int.MIN_VALUE
        return owner.fetch(null, this)
    }
}
