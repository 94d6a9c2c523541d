/*
 * Touch listener that consumes every touch event by returning true, so the view's own touch
 * handling never runs and the user cannot drag it.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
   private final CustomProgressBar progressBar;

   TouchConsumer(CustomProgressBar progressBar) {
      this.progressBar = progressBar;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      return true;
   }
}
