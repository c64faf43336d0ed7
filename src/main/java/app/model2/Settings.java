/*
 * Immutable bundle of a label, a header adapter, an item list and a Holder of metadata. All are
 * assigned once in the constructor, whose parameter order puts the label last.
 */
package app.model2;

import app.core2.FragmentCallbacks;

import java.util.Collections;
import java.util.List;

public final class Settings {
  public static final int NONE = 0;

  public final String label;

  public final VideoListAdapter header;
  public final List items;
  public final Holder meta;

  static {
    Collections.unmodifiableList((List) new FragmentCallbacks(5).values);
  }

  public Settings(VideoListAdapter header, List items, Holder meta, String label) {
    this.header = header;
    this.items = items;
    this.meta = meta;
    this.label = label;
  }
}
