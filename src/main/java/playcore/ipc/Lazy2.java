package playcore.ipc;

/**
 * A value computed on first use and then kept: get2 returns the same instance on every call.
 */
public interface Lazy2 {
  /** Returns the value, computing it on the first call. */
  Object get2();

  /** The provider as a Lazy2: itself when it already is one, otherwise a caching wrapper. */
  static Lazy2 asLazy(Provider provider) {
    return ScopedSingleton.asLazy(provider);
  }
}
