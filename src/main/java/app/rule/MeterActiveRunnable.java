/*
 * Applies a new mode and stage to a RuleEngineViewModel when run, and copies the same pair into
 * param1 and param2.
 */
package app.rule;

import android.util.Log;

public final class MeterActiveRunnable implements Runnable {
   public final RuleEngineViewModel viewModel;
   public final int newMode;
   public final int newStage;

   @Override
   public final void run() {
      int flag = RuleEngineViewModel.DEFAULT_FLAG;
      Log.d("p", "AAA onMeterActive");
      this.viewModel.mode = this.newMode;
      this.viewModel.stage = this.newStage;
      // param1 and param2 mirror mode and stage, so both pairs hold equal values right after this
      // runs.
      this.viewModel.param1 = this.newMode;
      this.viewModel.param2 = this.newStage;
   }

   public MeterActiveRunnable(RuleEngineViewModel viewModel, int newMode, int newStage) {
      this.viewModel = viewModel;
      this.newMode = newMode;
      this.newStage = newStage;
   }
}
