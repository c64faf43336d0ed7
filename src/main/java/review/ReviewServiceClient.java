/*
 * Keeps the app's package name and, when j_2.b accepts the context, creates an i_2 aimed at the
 * in-app review service in the com.android.vending package.
 */
package review;

import android.content.Context;
import android.content.Intent;

import model.text.a_2;

import app.measure.p_2;

import playcore.ipc.i_2;
import playcore.ipc.j_2;

public final class ReviewServiceClient {
   /**
    * A single logger tagged ReviewService, shared by every client.
    */
   public static final a_2 LOGGER = new a_2("ReviewService", 1);
   public final String packageName;
   /**
    * Stays null when j_2.b rejects the context.
    */
   public i_2 installService;

   public ReviewServiceClient(Context context) {
      this.packageName = context.getPackageName();
      // The service connection is only set up when the check on the context passes.
      if (j_2.b(context)) {
         // Setting an explicit package on the bind intent limits it to that one app.
         Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
         a_2 logger = LOGGER;
         p_2 converter = p_2.d;
         this.installService = new i_2(context, logger, "com.google.android.finsky.inappreviewservice.InAppReviewService", intent.setPackage("com.android.vending"), converter);
      }

   }
}
