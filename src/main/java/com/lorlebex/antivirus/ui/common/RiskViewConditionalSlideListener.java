/*
 * Animation listener that, when its animation ends and shouldSlide is set, reveals the view's text
 * and score layouts and slides both in from 30 px left over 20 ms. With shouldSlide false it does
 * nothing.
 */
package com.lorlebex.antivirus.ui.common;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import io.lanwa.antivirus.R;

final class RiskViewConditionalSlideListener implements Animation.AnimationListener {
   private final RiskViewContainer container;
   private final boolean shouldSlide;
   private final View view;

   RiskViewConditionalSlideListener(RiskViewContainer container, boolean shouldSlide, View view) {
      this.container = container;
      this.shouldSlide = shouldSlide;
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      try {
         if (this.shouldSlide) {
            TranslateAnimation anim = new TranslateAnimation(-30.0F, 0.0F, 0.0F, 0.0F);
            anim.setDuration(20L);
            // Both ids are cast to LinearLayout here, while RiskViewFullSlideListener casts the
            // same ids to RelativeLayout and CustomTextView, so each cast only works for the
            // layout this listener is used with.
            LinearLayout textLayout = (LinearLayout)this.view.findViewById(R.id.ll_text);
            textLayout.setVisibility(View.VISIBLE);
            LinearLayout scoreLayout = (LinearLayout)this.view.findViewById(R.id.iv_score);
            scoreLayout.setVisibility(View.VISIBLE);
            // One animation instance is shared so both views move in step.
            textLayout.startAnimation(anim);
            scoreLayout.startAnimation(anim);
         }
      } catch (Exception e) {
         Log.e("AV", "error in riskview container");
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
