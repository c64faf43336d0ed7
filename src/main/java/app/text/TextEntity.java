/*
 * Immutable value for a span of text between start and end, always tagged with entity type 1,
 * which toString prints through TextUtil.getEntityTypeName as URL.
 */
package app.text;

import support.KeyNormalizer;

public final class TextEntity {
   public final int start;
   public final int end;
   public final String text;

   public TextEntity(int start, int end, String text) {
      this.start = start;
      this.end = end;
      this.text = text;
   }

   /**
    * Equality needs the same start, end and text after the KeyNormalizer check on the fixed type;
    * this.text must be non-null here and in hashCode.
    */
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof TextEntity)) {
         return false;
      } else {
         TextEntity entity = (TextEntity)other;
         boolean sameType = KeyNormalizer.areEqual(1, 1);

         if(!sameType || this.start != entity.start || this.end != entity.end) {
            return false;
         }
         return this.text.equals(entity.text);
      }
   }

   public int hashCode() {
      int ordinal = KeyNormalizer.ordinal(1);
      return this.text.hashCode() + ordinal + this.start + this.end;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringBuilder prefix = builder.append(this.text).append("(");
      String typeName = TextUtil.getEntityTypeName(1);
      StringBuilder range = prefix.append(typeName).append(") [");
      range = range.append(this.start).append(",");
      return kotlin.collections.a_2.n(range, this.end, "]");
   }
}
