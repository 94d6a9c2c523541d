/*
 * Animation listener that removes every child of the risk view container when its animation ends,
 * then notifies an optional callback.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.animation.Animation;

final class RiskViewRemoveListener implements Animation.AnimationListener {
   private final RiskViewContainer container;
   private final ContainerCallback callback;

   RiskViewRemoveListener(RiskViewContainer container, ContainerCallback callback) {
      this.container = container;
      this.callback = callback;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Children are removed before the callback runs, so the callback always sees an empty
      // container.
      this.container.removeAllViews();
      // A null callback is allowed and simply skipped.
      if (this.callback != null) {
         this.callback.onAnimationEnd();
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
