/*
 * Receives a result through the given handler and, whatever the code or data, calls b on the
 * stored callback with null.
 */
package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c9.h_2;

public final class ReviewResultReceiver extends ResultReceiver {
   public final h_2 callback;

   public ReviewResultReceiver(Handler handler, h_2 callback) {
      super(handler);
      this.callback = callback;
   }

   @Override
   public final void onReceiveResult(int resultCode, Bundle resultData) {
      this.callback.b((Object)null);
   }
}
