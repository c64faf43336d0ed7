/*
 * Captures a string, a float and a listener array at construction so that run() can forward them
 * unchanged to the target's onModuleProgress on whichever thread runs the task.
 */
package anim;

import playcore.progress.ModuleDownloadListener;

import tracking.ProgressListener;

public final class BannerUpdateTask implements Runnable {
   public final ModuleDownloadListener target;
   public final String text;
   public final float value;
   public final ProgressListener[] items;

   public BannerUpdateTask(ModuleDownloadListener target, String text, float value, ProgressListener[] items) {
      this.target = target;
      this.text = text;
      this.value = value;
      this.items = items;
   }

   @Override
   public final void run() {
      this.target.onModuleProgress(this.text, this.value, this.items);
   }
}
