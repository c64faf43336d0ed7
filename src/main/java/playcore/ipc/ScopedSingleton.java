/*
 * Wraps a Provider so that the first value its delegate returns is cached and handed to all later
 * get2 calls, across threads.
 */
package playcore.ipc;

import java.util.Objects;

public final class ScopedSingleton implements Provider, Lazy2 {
  /**
   * Sentinel distinct from every real value, so a delegate may return null and still have it
   * cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Object instance = UNINITIALIZED;
  public volatile Provider delegate;

  /**
   * Returns the provider itself when it already implements Lazy2; a null provider throws
   * NullPointerException.
   */
  public static Lazy2 asLazy(Provider provider) {
    return (provider instanceof Lazy2)
        ? (Lazy2) provider
        : new ScopedSingleton(Objects.requireNonNull(provider));
  }

  public static Provider asProvider(Provider provider) {
    return (provider instanceof ScopedSingleton)
        ? provider
        : new ScopedSingleton(provider);
  }

  public ScopedSingleton(Provider delegate) {
    this.delegate = delegate;
  }

  // Double-checked locking; the delegate is released once the instance is cached.
  @SuppressWarnings("double-checked-locking")
  @Override
  public final Object get2() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get2();
          // A reentrant call from inside delegate.get2 on this thread may already have stored a
          // value. A different value means two instances would escape, so it throws; an identical
          // one is accepted.
          Object l = instance;
          if (l != UNINITIALIZED && l != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + l
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          instance = result;
          delegate = null;
        }
      }
    }
    return result;
  }
}
