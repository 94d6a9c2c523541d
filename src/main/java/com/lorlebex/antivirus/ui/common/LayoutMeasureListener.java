/*
 * One-shot global layout listener that copies the seek bar's measured width and height into the
 * progress bar once layout has happened.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.ViewTreeObserver;

final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
   private final CustomProgressBar progressBar;

   LayoutMeasureListener(CustomProgressBar progressBar) {
      this.progressBar = progressBar;
   }

   @Override
   public final void onGlobalLayout() {
      // Unregisters first so later layout passes do not overwrite the sizes; a non-zero trackWidth
      // is what the progress delay tasks wait for.
      this.progressBar.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

      this.progressBar.trackWidth = this.progressBar.seekBar.getMeasuredWidth();
      this.progressBar.trackHeight = this.progressBar.seekBar.getMeasuredHeight();
   }
}
