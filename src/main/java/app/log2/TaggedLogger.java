/*
 * Logger that puts a bracketed attribute prefix in front of messages. It finds once, at
 * construction, the lowest Android log priority enabled for its tag. Debug messages are formatted
 * and written only when that level allows DEBUG.
 */
package app.log2;

import android.util.Log;

import app.support.DualPurposeHolder;

import java.util.Locale;

public final class TaggedLogger {
  public final String tag;
  public final String prefix;
  public final int level;

  public TaggedLogger(String tag, String... attrs) {
    this.prefix = buildPrefix(attrs);
    this.tag = tag;
    new DualPurposeHolder(tag, 12);
    // The level is fixed here, so later changes to the tag's log property take effect only for new
    // loggers.
    this.level = findLevel(tag);
  }

  private static String buildPrefix(String[] attrs) {
    // With no attributes there is no prefix at all, not even empty brackets.
    if (attrs.length == 0) return "";

    StringBuilder builder = new StringBuilder();
    builder.append('[');
    for (String attr : attrs) {
      // A comma goes before every attribute after the first: attributes "a" and "b" give "[a,b] ".
      if (builder.length() > 1) builder.append(",");
      builder.append(attr);
    }
    builder.append("] ");
    return builder.toString();
  }

  // lowest priority that is loggable for the tag, or ASSERT + 1 if none is
  private static int findLevel(String tag) {
    int level = Log.VERBOSE;
    while (level <= Log.ASSERT) {
      // Stops at the first enabled priority; if none is enabled the loop ends at ASSERT + 1, which
      // blocks every level.
      if (Log.isLoggable(tag, level)) break;
      ++level;
    }
    return level;
  }

  public void logDebug(String msg, Object... args) {
    if (level <= Log.DEBUG) Log.d(tag, formatMessage(msg, args));
  }

  public String formatMessage(String msg, Object... args) {
    // Formatting happens only when arguments are passed, so a bare message containing a percent
    // sign is printed as is; Locale.US keeps number formatting the same on every device.
    if (args.length > 0) msg = String.format(Locale.US, msg, args);
    return prefix.concat(msg);
  }
}
