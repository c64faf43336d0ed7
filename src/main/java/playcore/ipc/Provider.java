package playcore.ipc;

/**
 * A source of a value. ScopedSingleton wraps one to cache its result.
 */
public interface Provider {
  /** Returns the provided instance. */
  Object get2();
}
