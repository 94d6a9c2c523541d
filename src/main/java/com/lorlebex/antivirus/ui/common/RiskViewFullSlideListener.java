/*
 * When its animation ends, reveals five child views of the risk item: the text layout, the score,
 * the added points, the points and a horizontal line. It then slides all five in together from 300
 * px left over 200 ms.
 */
package com.lorlebex.antivirus.ui.common;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import io.lanwa.antivirus.R;

final class RiskViewFullSlideListener implements Animation.AnimationListener {
   private final RiskViewContainer container;
   private final View view;

   RiskViewFullSlideListener(RiskViewContainer container, View view) {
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
         // Each view is made visible before any animation starts, so the slide is drawn from its
         // first frame.
         RelativeLayout textLayout = (RelativeLayout)this.view.findViewById(R.id.ll_text);
         textLayout.setVisibility(View.VISIBLE);
         CustomTextView scoreView = (CustomTextView)this.view.findViewById(R.id.iv_score);
         scoreView.setVisibility(View.VISIBLE);
         CustomTextView addPointView = (CustomTextView)this.view.findViewById(R.id.ctv_add_point);
         addPointView.setVisibility(View.VISIBLE);
         CustomTextView pointView = (CustomTextView)this.view.findViewById(R.id.ctv_point);
         pointView.setVisibility(View.VISIBLE);
         View lineView = this.view.findViewById(R.id.v_horizontal_line);
         lineView.setVisibility(View.VISIBLE);
         // Sharing one TranslateAnimation keeps all five views aligned as they move.
         textLayout.startAnimation(anim);
         scoreView.startAnimation(anim);
         addPointView.startAnimation(anim);
         pointView.startAnimation(anim);
         lineView.startAnimation(anim);
      } catch (Exception e) {
         Log.e("AV", "error in riskview container");
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }
}
