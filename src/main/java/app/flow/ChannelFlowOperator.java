/*
 * A channel-backed flow operator that passes its upstream flow through unchanged. Collecting it
 * collects the upstream straight into the given collector. create builds a new operator over the
 * same upstream with the new context, capacity and overflow policy, and upstreamFlow hands back
 * that same upstream.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChannelFlowOperator extends ChannelFlowOperatorBase {
    // Bits of defaultMask select which arguments fall back to their defaults
    public ChannelFlowOperator(Flow source, CoroutineDispatcher dispatcher, int capacity, BufferOverflow onBufferOverflow, int defaultMask) {
        // Bit 4 sets capacity to -3, bit 2 sets the context to the empty context, and bit 8 sets
        // the overflow policy to SUSPEND; for example, mask 6 keeps only onBufferOverflow as
        // passed.
        super(
                (defaultMask & 4) != 0 ? -3 : capacity,
                (defaultMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : dispatcher,
                (defaultMask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow,
                source
        );
    }

    public ChannelFlowOperator(int capacity, CoroutineContext context, BufferOverflow onBufferOverflow, Flow flow) {
        super(capacity, context, onBufferOverflow, flow);
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowOperator(capacity, context, onBufferOverflow, this.upstream);
    }

    @Override
    public final Flow upstreamFlow() {
        return this.upstream;
    }

    @Override
    public final Object collectTo(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(collector, continuation);
        // The suspension marker must be returned as is so the caller suspends; any finished result
        // is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
