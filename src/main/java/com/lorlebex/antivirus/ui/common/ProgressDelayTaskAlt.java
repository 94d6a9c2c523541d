/*
 * Runnable that applies a target progress to the seek bar, polling every 100 ms until the track
 * width has been measured.
 */
package com.lorlebex.antivirus.ui.common;

import android.os.Handler;

final class ProgressDelayTaskAlt implements Runnable {
   private final CustomProgressBar progressBar;
   private final Handler handler;
   private final int targetProgress;

   ProgressDelayTaskAlt(CustomProgressBar progressBar, Handler handler, int targetProgress) {
      this.progressBar = progressBar;
      this.handler = handler;
      this.targetProgress = targetProgress;
   }

   @Override
   public final void run() {
      // A zero trackWidth means layout has not been measured yet, so the task re-posts itself on
      // the same handler and tries again.
      if (this.progressBar.trackWidth == 0) {
         this.handler.postDelayed(this, 100L);
      } else {
         this.progressBar.seekBar.setProgress(this.targetProgress);
      }

   }
}
