/*
 * Runnable that sets the seek bar's progress once its width is known, re-posting itself every 100
 * ms until then.
 */
package com.lorlebex.antivirus.ui.common;

import android.os.Handler;

final class ProgressDelayTask implements Runnable {
   private final CustomProgressBar progressBar;
   private final Handler handler;
   private final int targetProgress;

   ProgressDelayTask(CustomProgressBar progressBar, Handler handler, int targetProgress) {
      this.progressBar = progressBar;
      this.handler = handler;
      this.targetProgress = targetProgress;
   }

   @Override
   public final void run() {
      // trackWidth stays 0 until LayoutMeasureListener records the measured width; while it is 0
      // the task keeps retrying with no limit.
      if (this.progressBar.trackWidth == 0) {
         this.handler.postDelayed(this, 100L);
      } else {
         this.progressBar.seekBar.setProgress(this.targetProgress);
      }

   }
}
