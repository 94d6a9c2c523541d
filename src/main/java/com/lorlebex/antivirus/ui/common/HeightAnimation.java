/*
 * Animation that resizes the expandable text view linearly from a start height by a signed delta
 * over its interpolated time, reaching the view through the owning toggle listener.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
   private final ExpandToggleClickListener toggleListener;
   private final int startHeight;
   private final int heightDelta;

   HeightAnimation(ExpandToggleClickListener toggleListener, int startHeight, int heightDelta) {
      this.toggleListener = toggleListener;
      this.startHeight = startHeight;
      this.heightDelta = heightDelta;
   }

   @Override
   protected final void applyTransformation(float interpolatedTime, Transformation t) {
      // With start 76 and delta 60, time 0.5 gives 106; an overshooting interpolator can push time
      // past 1 and briefly exceed the target.
      this.toggleListener.expandableView.textView.setHeight((int)(this.startHeight + (float)this.heightDelta * interpolatedTime));
   }
}
