/*
 * Wraps a completion callback as a Runnable so it can be posted to a handler or executor.
 */
package app.rule;

public final class CallbackRunnable implements Runnable {
   public final int mode;
   public final RuleCallback target;

   public CallbackRunnable(RuleCallback target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void run() {
      // Every mode, including values other than 0 to 2, calls onComplete on the target.
      switch (this.mode) {
         case 0:
            this.target.onComplete();
            break;
         case 1:
            this.target.onComplete();
            break;
         case 2:
            this.target.onComplete();
            break;
         default:
            this.target.onComplete();
      }

   }
}
