/*
 * On animation end, makes the text layout and score view visible and slides both in from 300 px
 * left over 200 ms. It is a two-view variant of RiskViewFullSlideListener.
 */
package com.lorlebex.antivirus.ui.common;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import io.lanwa.antivirus.R;

final class RiskViewSlideInListener implements Animation.AnimationListener {
   private final RiskViewContainer container;
   private final View view;

   RiskViewSlideInListener(RiskViewContainer container, View view) {
      this.container = container;
      this.view = view;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      try {
         TranslateAnimation anim = new TranslateAnimation(-300.0F, 0.0F, 0.0F, 0.0F);
         anim.setDuration(200L);
         // ll_text is cast to LinearLayout here but to RelativeLayout in
         // RiskViewFullSlideListener, so each listener fits only the layout it is used with.
         LinearLayout textLayout = (LinearLayout)this.view.findViewById(R.id.ll_text);
         textLayout.setVisibility(View.VISIBLE);
         CustomTextView scoreView = (CustomTextView)this.view.findViewById(R.id.iv_score);
         scoreView.setVisibility(View.VISIBLE);
         // Both views share one animation so they enter together.
         textLayout.startAnimation(anim);
         scoreView.startAnimation(anim);
      } catch (Exception e) {
         Log.e("AV", "error in riskview container");
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
