/*
 * Passes each LiveData value straight to the wrapped callback, and bases equals and hashCode on
 * that callback rather than on the wrapper object.
 */
package app.channel.program

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Converts a function to an [Observer].
 */
internal class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T>,
        FunctionAdapter {

    override fun onChanged(value: T) {
        callback(value)
    }

    /**
     * Another FunctionAdapter observer wrapping the same function compares equal, and hashCode
     * agrees with that, so a fresh wrapper can match one already registered.
     */
    override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter
                    && callback == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = callback

    override fun hashCode(): Int = callback.hashCode()
}
