/*
 * Touch listener that swallows move gestures on the feature list, so the list cannot scroll inside
 * the outer scroll view.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchBlocker implements View.OnTouchListener {
   final AboutFragment fragment;

   MoveTouchBlocker(AboutFragment aboutFragment) {
      this.fragment = aboutFragment;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      int action = event.getAction();
      boolean consumed = false;
      // Action 2 is MotionEvent.ACTION_MOVE; all other actions pass through.
      if(action == 2) {
         consumed = true;
      }

      return consumed;
   }
}
