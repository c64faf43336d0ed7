/*
 * A shared continuation whose context is the empty coroutine context and whose resumeWith ignores
 * whatever value or failure it is given. The instance and context are both set once when the class
 * loads.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation instance;
    public static final EmptyCoroutineContext context;

    static {
        instance = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object object) {
    }
}
