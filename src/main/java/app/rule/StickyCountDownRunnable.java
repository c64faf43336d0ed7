/*
 * Publishes a FlowNodeState carrying the offer and the visited flag to the view model's
 * requestGate when run. The mode picks the state type: 0 gives type 1, 1 gives 3, 2 gives 4, and
 * any other value gives 5. Only mode 0 also logs.
 */
package app.rule;

import android.util.Log;

public final class StickyCountDownRunnable implements Runnable {
   public final boolean visited;
   public final RuleEngineViewModel viewModel;
   public final int mode;
   public final PipaOfferParameters offer;

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            int flag = RuleEngineViewModel.DEFAULT_FLAG;
            Log.d("p", "AAA onShowStickyCountDown");
            FlowNodeState stickyState = new FlowNodeState(1);
            stickyState.node = this.offer;
            stickyState.visited = this.visited;
            this.viewModel.requestGate.setValue(stickyState);
            return;
         case 1:
            FlowNodeState state3 = new FlowNodeState(3);
            state3.node = this.offer;
            state3.visited = this.visited;
            this.viewModel.requestGate.setValue(state3);
            return;
         case 2:
            FlowNodeState state4 = new FlowNodeState(4);
            state4.node = this.offer;
            state4.visited = this.visited;
            this.viewModel.requestGate.setValue(state4);
            return;
         // Modes outside 0 to 2 fall back to type 5 instead of failing.
         default:
            FlowNodeState state5 = new FlowNodeState(5);
            state5.node = this.offer;
            state5.visited = this.visited;
            this.viewModel.requestGate.setValue(state5);
      }
   }

   /**
    * The argument order here differs from the field order, with mode passed last.
    */
   public StickyCountDownRunnable(RuleEngineViewModel viewModel, PipaOfferParameters offer, boolean visited, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.offer = offer;
      this.visited = visited;
   }
}
