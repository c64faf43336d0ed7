/*
 * Holds one static coroutine scope created at class load from ScopeFactory.
 */
package app.core;

import coroutine.ExceptionHandlerContext;

import scope.ScopeFactory;

public abstract class CoroutineScopes {

    public static final kotlinx.coroutines.internal.c_2 scope = ScopeFactory.create(new ExceptionHandlerContext(null));

}
