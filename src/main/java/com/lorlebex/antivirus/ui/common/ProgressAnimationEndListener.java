/*
 * Animation listener that forwards only the end event to a ContainerCallback; start and repeat
 * events are ignored.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.animation.Animation;

final class ProgressAnimationEndListener implements Animation.AnimationListener {
   private final CustomProgressBar progressBar;
   private final ContainerCallback callback;

   ProgressAnimationEndListener(CustomProgressBar progressBar, ContainerCallback callback) {
      this.progressBar = progressBar;
      this.callback = callback;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // There is no null check here, unlike RiskViewRemoveListener, so a callback must always be
      // supplied.
      this.callback.onAnimationEnd();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
