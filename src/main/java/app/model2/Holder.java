/*
 * Immutable holder for a single Source, set once in the constructor.
 */
package app.model2;

public final class Holder {
  public static final int DEFAULT = 0;

  public final Source source;

  static {
    new android.support.v4.media.g_2(26);
  }

  public Holder(Source source) {
    this.source = source;
  }
}
