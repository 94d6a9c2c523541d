/*
 * Shows or hides the team list on click, using the same 500 ms animator and height listener as the
 * feature toggle.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

final class TeamToggleClickListener implements View.OnClickListener {
   final AboutFragment fragment;

   TeamToggleClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      if(this.fragment.teamContent.getVisibility() == View.VISIBLE) {
         this.fragment.teamContent.setVisibility(View.GONE);
        ValueAnimator anim = ValueAnimator.ofInt(this.fragment.versionHeight, 0).setDuration(500);
        anim.start();
        anim.addUpdateListener(new HeightAnimatorListener(this.fragment, false, anim));
      } else {
        this.fragment.teamContent.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(this.fragment.versionHeight, 0).setDuration(500);
        anim.start();
        anim.addUpdateListener(new HeightAnimatorListener(this.fragment, true, anim));
        // Posting runs the scroll after this click handler returns, so the newly visible list can
        // lay out first and the view lands at the team label's bottom.
        Handler handler = new Handler();
        handler.post(new ScrollToViewRunnable(this.fragment, this.fragment.teamLabel));
      }
   }
}
