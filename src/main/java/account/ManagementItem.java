/*
 * Immutable row model holding a view type and a title. Equality and hash use both fields, so two
 * rows with the same type and title compare as equal content.
 */
package account;

import java.util.Arrays;

import common.Preconditions;

public final class ManagementItem {
  public final int type;
  public final String title;

  public ManagementItem(int type, String title) {
    this.type = type;
    this.title = title;
  }

  @Override
  public final boolean equals(Object obj) {
    int me = 1;
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ManagementItem)) {
      return false;
    }
    ManagementItem item = (ManagementItem)obj;
    if (type != item.type) {
      return false;
    }
    if (!Preconditions.equal(title, item.title)) {
      return false;
    }
    return me != 0;
  }

  @Override
  public final int hashCode() {
    // Hashes the same two fields that equals compares, so equal items hash alike.
    return Arrays.hashCode(new Object[]{type, title});
  }
}
