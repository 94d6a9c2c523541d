/*
 * Animation listener that passes only animation end to its ContainerCallback and leaves start and
 * repeat empty.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.animation.Animation;

final class ProgressAnimationEndListenerAlt implements Animation.AnimationListener {
   private final CustomProgressBar progressBar;
   private final ContainerCallback callback;

   ProgressAnimationEndListenerAlt(CustomProgressBar progressBar, ContainerCallback callback) {
      this.progressBar = progressBar;
      this.callback = callback;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Calls the callback without a null check, so it requires a non-null callback at
      // construction.
      this.callback.onAnimationEnd();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
