package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A channel flow operator over an upstream flow (kotlinx's ChannelFlowOperator), taking the buffer
 * settings first. Subclasses collect the upstream into a collector in collectTo.
 */
public abstract class ChannelFlowOperatorBase extends kotlinx.coroutines.flow.internal.ChannelFlowOperator {
    public final Flow upstream;

    public ChannelFlowOperatorBase(int capacity, CoroutineContext context, BufferOverflow onBufferOverflow, Flow upstream) {
        super(upstream, context, capacity, onBufferOverflow);
        this.upstream = upstream;
    }

    public abstract Object collectTo(FlowCollector collector, Continuation continuation);

    /** The flow this operator collects from. */
    public Flow upstreamFlow() {
        return upstream;
    }

    @Override
    protected Object flowCollect(FlowCollector collector, Continuation continuation) {
        return collectTo(collector, continuation);
    }
}
