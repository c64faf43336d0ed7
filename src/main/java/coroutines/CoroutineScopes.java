package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;

/** Entry points for running suspending blocks from Java. */
public final class CoroutineScopes {
    private CoroutineScopes() {
    }

    /**
     * Runs block in a new coroutine scope (kotlinx's coroutineScope): the call completes once the
     * block and every child it launched have completed, and a failing child cancels the rest.
     */
    public static Object runInScope(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }
}
