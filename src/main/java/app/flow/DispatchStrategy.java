/*
 * Abstract contract for taking the waiting continuations from a DispatchTarget and for trying to
 * resume it.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class DispatchStrategy {
    public abstract Continuation[] takeWaiters(DispatchTarget target);
    public abstract boolean tryResume(DispatchTarget target);
}
