/*
 * Exposes the shared coroutine scheduler dispatcher as one static field.
 */
package app.core;

import coroutine.CoroutineDispatchers;

public abstract class DispatcherHolder {

    public static final kotlinx.coroutines.scheduling.c_2 dispatcher = CoroutineDispatchers.scheduler;

}
