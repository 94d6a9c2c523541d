/*
 * Shows or hides the About screen's feature list on click and runs a 500 ms animator from
 * versionHeight down to 0, whose updates go to a height listener.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.animation.ValueAnimator;
import android.view.View;

final class FeatureToggleClickListener implements View.OnClickListener {
   final AboutFragment fragment;

   FeatureToggleClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      if(this.fragment.featureList.getVisibility() == View.VISIBLE) {
         this.fragment.featureList.setVisibility(View.GONE);
        ValueAnimator anim = ValueAnimator.ofInt(this.fragment.versionHeight, 0).setDuration(500);
        anim.start();
        // The flag passed to the listener is false when hiding and true when showing.
        anim.addUpdateListener(new HeightAnimatorListener(this.fragment, false, anim));
      } else {
        this.fragment.featureList.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(this.fragment.versionHeight, 0).setDuration(500);
        anim.start();
        anim.addUpdateListener(new HeightAnimatorListener(this.fragment, true, anim));
      }
   }
}
