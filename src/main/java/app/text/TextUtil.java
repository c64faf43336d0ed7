/*
 * Static string helpers plus lookups that map small integer codes to fixed names.
 */
package app.text;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;


public abstract class TextUtil {
   public static final StringBuilder appendToBuilder(String first, String second) {
      StringBuilder builder = new StringBuilder();
      builder.append(first);
      builder.append(second);
      return builder;
   }

   public static final String concat(String first, String second) {
      StringBuilder builder = new StringBuilder(first);
      builder.append(second);
      return builder.toString();
   }

   public static final String getAnchorName(int type) {
      // Codes 1 to 8 map, in order, from UNKNOWN through BASELINE; any other code returns the
      // literal string "null".
      return type != 1 ? (type != 2 ? (type != 3 ? (type != 4 ? (type != 5 ? (type != 6 ? (type != 7 ? (type != 8 ? "null" : "BASELINE") : "BOTTOM") : "TOP") : "RIGHT") : "LEFT") : "VERTICAL_DIMENSION") : "HORIZONTAL_DIMENSION") : "UNKNOWN";
   }

   public static final String getEntityTypeName(int type) {
      return type != 1 ? (type != 2 ? (type != 3 ? (type != 4 ? "null" : "CASHTAG") : "MENTION") : "HASHTAG") : "URL";
   }

   /**
    * Offsets value from start, scales it and shifts by offset: value 5, start 1, scale 2, offset 3
    * gives (5-1)*2+3 = 11.
    */
   public static final float lerp(float value, float start, float scale, float offset) {
      start = (value - start) * scale + offset;
      return start;
   }

   /**
    * Codes 1 to 3 give false and 4 and 5 give true; any other code throws NullPointerException
    * from throw null.
    */
   public static final boolean isValidType(int type) {
      switch (type) {
         case 1:
         case 2:
         case 3:
            return false;
         case 4:
         case 5:
            return true;
         default:
            throw null;
      }
   }
}
