/*
 * Holds the zero used as AlphaUpdateListener's start fraction.
 */
package app.animation;

import android.graphics.RectF;

public abstract class AnimationConstants {
  public static final int NONE = 0;

  private static final RectF OVER_EXTENSION_RECT = new RectF();
}
