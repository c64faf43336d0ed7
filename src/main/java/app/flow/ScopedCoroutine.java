/*
 * A scoped coroutine whose o override returns true for a ChildCancelledException. It passes every
 * other cause on to k, so only the child-cancelled case gets special handling.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.r_2;

public final class ScopedCoroutine extends r_2 {
    public ScopedCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final boolean o(Throwable cause) {
        if (cause instanceof ChildCancelledException) {
            return true;
        }
        return this.k(cause);
    }
}
