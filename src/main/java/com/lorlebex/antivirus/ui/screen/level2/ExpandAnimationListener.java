/*
 * Animation listener that records a row's panel as expanded in the adapter when that row's
 * slide-in ends.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener {
   final AppListAdapter adapter;

   ExpandAnimationListener(AppListAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationEnd(Animation animation) {
      // This reads selectedPosition when the 300 ms slide ends, not when it starts.
      this.adapter.expandedStates.put(Integer.valueOf(this.adapter.selectedPosition), true);
   }

   public final void onAnimationStart(Animation animation) {
   }
}
