/*
 * A flow collector that sends each emitted value and its continuation to the stored producer's h
 * call. It returns the suspension marker when that call suspends and Unit otherwise, so a
 * suspended send also suspends the emitter.
 */
package app.flow;

import ac.b0_2;
import ac.w_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorWrapper implements FlowCollector {
    public final b0_2 channel;

    public FlowCollectorWrapper(w_2 producer) {
        this.channel = producer;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object sent = this.channel.h(value, continuation);
        return sent == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? sent : Unit.INSTANCE;
    }
}
