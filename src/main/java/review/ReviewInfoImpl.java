/*
 * Value type for a review request: a non-null PendingIntent plus an isNoOp flag, with equality,
 * hashing and text all derived from those two fields.
 */
package review;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoImpl extends ReviewInfo {
   public final PendingIntent pendingIntent;
   public final boolean isNoOp;

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof ReviewInfo) {
            ReviewInfo info = (ReviewInfo)other;
            if (this.pendingIntent.equals(((ReviewInfoImpl)info).pendingIntent) && this.isNoOp == ((ReviewInfoImpl)other).isNoOp) {
               return true;
            }
         }

         return false;
      }
   }

   public ReviewInfoImpl(PendingIntent pendingIntent, boolean isNoOp) {
      // Rejecting null here lets equals, hashCode and toString use pendingIntent without checks.
      if (pendingIntent == null) {
         throw new NullPointerException("Null pendingIntent");
      } else {
         this.pendingIntent = pendingIntent;
         this.isNoOp = isNoOp;
      }
   }

   @Override
   public final int hashCode() {
      int intentHash = this.pendingIntent.hashCode();
      // The flag contributes Boolean.hashCode values, 1231 for true and 1237 for false. For
      // example, an intent hash h with isNoOp true gives ((h ^ 1000003) * 1000003) ^ 1231.
      return (intentHash ^ 1000003) * 1000003 ^ (this.isNoOp ? 1231 : 1237);
   }

   @Override
   public final String toString() {
      String intentText = this.pendingIntent.toString();
      boolean noOp = this.isNoOp;
      // The capacity is the intent text length plus 40 for the fixed parts of the string.
      StringBuilder builder = new StringBuilder(intentText.length() + 40);
      builder.append("ReviewInfo{pendingIntent=");
      builder.append(intentText);
      builder.append(", isNoOp=");
      builder.append(noOp);
      builder.append("}");
      return builder.toString();
   }
}
