/*
 * A channel-backed flow operator that holds a three-argument transform over its upstream flow.
 * Collecting it builds a TransformScopeBlock from this operator and the collector and runs it
 * through CoroutineScopes.runInScope. create copies the operator with the same transform and
 * upstream but with a new context, capacity and overflow policy.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import coroutines.CoroutineScopes;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;

public final class TransformChannelFlow extends ChannelFlowOperatorBase {
    public final Function3 transform;

    public TransformChannelFlow(Function3 transform, Flow source, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(capacity, context, onBufferOverflow, source);
        this.transform = transform;
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new TransformChannelFlow(this.transform, this.upstream, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object collectTo(FlowCollector collector, Continuation continuation) {
        Object result = CoroutineScopes.runInScope(new TransformScopeBlock(this, collector, null), continuation);
        // Only the suspension marker is passed back unchanged; a finished result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
