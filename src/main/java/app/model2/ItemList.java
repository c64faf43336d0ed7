/*
 * Pairs a name with a list of entries. Both are assigned as passed, so the list is not copied and
 * stays shared with the caller.
 */
package app.model2;

import app.support.DualPurposeHolder;

import java.util.Collections;
import java.util.List;

public final class ItemList {
  public static final int EMPTY = 0;

  public final String name;
  public final List entries;

  static {
    Collections.unmodifiableList((List) new DualPurposeHolder(8).values);
  }

  public ItemList(String name, List entries) {
    this.name = name;
    this.entries = entries;
  }
}
