/*
 * Reacts to a meter state change for RuleEngineViewModel. Mode 0 only logs an expiry, while any
 * other mode publishes a FlowNodeState of type 0 through requestGate, which the log text reports
 * as no matching rule.
 */
package app.rule;

import android.util.Log;

public final class MeterStateRunnable implements Runnable {
   public final RuleEngineViewModel viewModel;
   public final int mode;

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            int flag = RuleEngineViewModel.DEFAULT_FLAG;
            Log.d("p", "AAA MeterExpiredListener");
            return;
         }
         default: {
            int flag = RuleEngineViewModel.DEFAULT_FLAG;
            Log.d("p", "executeRule() no match rule TYPE_NONE");
            // State type 0 is published with no node attached, so observers of requestGate get no
            // offer with it.
            FlowNodeState state = new FlowNodeState(0);
            this.viewModel.requestGate.setValue(state);
            return;
         }
      }
   }

   public MeterStateRunnable(RuleEngineViewModel viewModel, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
   }
}
