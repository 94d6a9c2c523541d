/*
 * Click handler that toggles an ExpandableTextView between its full height and a height of
 * maxLines lines. Each click flips the expanded flag, shows or hides the divider, and turns the
 * expand icon half a turn. It then starts a HeightAnimation from the current height by a computed
 * signed delta. The animation reaches the text view back through this listener's expandableView
 * field.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;

final class ExpandToggleClickListener implements View.OnClickListener {
   final ExpandableTextView expandableView;
   /**
    * Starts false, so the first click expands; the flag lives in this listener and is not read
    * back from the view.
    */
   private boolean expanded;

   ExpandToggleClickListener(ExpandableTextView expandableView) {
      this.expandableView = expandableView;
   }

   @Override
   public final void onClick(View view) {
      this.expanded = !this.expanded;
      // Cancels any running height animation so getHeight below reads the current, possibly
      // mid-animation, height as the start point.
      this.expandableView.textView.clearAnimation();
      int h1 = this.expandableView.textView.getHeight();
      int h2;
      if (this.expanded) {
         this.expandableView.divider.setVisibility(View.VISIBLE);
         // Delta to full height is lineHeight * lineCount plus vertical padding minus the current
         // height; e.g. 20px lines, 6 lines, 8+8 padding and current 76 gives 136 - 76 = 60.
         h2 = this.expandableView.textView.getLineHeight() * this.expandableView.textView.getLineCount()
               + this.expandableView.textView.getPaddingTop() + this.expandableView.textView.getPaddingBottom() - h1;
         // Pivot type 1 with 0.5 rotates the icon about its own centre; setFillAfter keeps it at
         // the final angle instead of snapping back.
         RotateAnimation rotate = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
         rotate.setDuration(500L);
         rotate.setFillAfter(true);
         this.expandableView.expandIcon.startAnimation(rotate);
      } else {
         this.expandableView.divider.setVisibility(View.INVISIBLE);
         // Delta back to maxLines lines, usually negative; e.g. 3 lines at 20px plus 16 padding
         // from a height of 136 gives 76 - 136 = -60.
         h2 = this.expandableView.textView.getLineHeight() * this.expandableView.maxLines
               + this.expandableView.textView.getPaddingTop() + this.expandableView.textView.getPaddingBottom() - h1;
         RotateAnimation rotate = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
         rotate.setDuration(500L);
         rotate.setFillAfter(true);
         this.expandableView.expandIcon.startAnimation(rotate);
      }

      // Passes the delta, not the target height, because HeightAnimation adds delta times
      // interpolated time to h1.
      HeightAnimation heightAnim = new HeightAnimation(this, h1, h2);
      heightAnim.setDuration(500L);
      heightAnim.setInterpolator(new AnticipateOvershootInterpolator());
      this.expandableView.textView.startAnimation(heightAnim);
   }
}
