/*
 * A flow that can be fused with a new context, capacity and overflow setting into another flow.
 */
package app.flow;

import ac.l_2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, l_2 onBufferOverflow);
}
