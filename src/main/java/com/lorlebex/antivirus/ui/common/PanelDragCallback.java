/*
 * Drag-helper callback that lets the slideable view of a SlidingUpPanelLayout be dragged, clamps
 * it to the slide range, picks a snap target on release, and updates slideOffset and slideState
 * once movement stops. Offsets become top pixels through the panel's access$2300 method and tops
 * become offsets through access$1900. Offset 0 is collapsed, 1 is expanded and anchorPoint lies in
 * between. isSlidingUp flips the sign of velocity and swaps which bound is the smaller.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.View;

final class PanelDragCallback extends DragHelperCallback {
   private final SlidingUpPanelLayout panel;

   private PanelDragCallback(SlidingUpPanelLayout panel) {
      this.panel = panel;
   }

   /**
    * The byte parameter is not used; it only selects this constructor.
    */
   PanelDragCallback(SlidingUpPanelLayout panel, byte ignored) {
      this(panel);
   }

   @Override
   public final boolean canDragView(View child) {
      // Only the panel's slideable view is draggable, and not while isUnableToDrag is set.
      return !this.panel.isUnableToDrag && child == this.panel.slideableView;
   }

   @Override
   public final void onDragStateChanged() {
      // Acts only when the drag state reads 0, recomputing slideOffset from the view's final top
      // before applying it.
      if (this.panel.dragHelper.getViewDragState() == 0) {
         this.panel.slideOffset = SlidingUpPanelLayout.access$1900(this.panel, this.panel.slideableView.getTop());
         this.panel.applySlideOffset();
         // Float comparisons are exact, so only settling precisely at 1 or 0 counts as expanded or
         // collapsed, and listeners fire only when the state actually changes.
         if (this.panel.slideOffset == 1.0F) {
            if (this.panel.slideState != PanelState.EXPANDED) {
               this.panel.updateChildVisibility();
               this.panel.slideState = PanelState.EXPANDED;
               this.panel.dispatchPanelExpanded(this.panel.slideableView);
            }
         } else if (this.panel.slideOffset == 0.0F) {
            if (this.panel.slideState != PanelState.COLLAPSED) {
               this.panel.slideState = PanelState.COLLAPSED;
               this.panel.dispatchPanelCollapsed(this.panel.slideableView);
            }
         } else if (this.panel.slideOffset < 0.0F) {
            this.panel.slideState = PanelState.HIDDEN;
            this.panel.slideableView.setVisibility(View.INVISIBLE);
            this.panel.sendAccessibilityEvent(32);
         } else if (this.panel.slideState != PanelState.ANCHORED) {
            this.panel.updateChildVisibility();
            this.panel.slideState = PanelState.ANCHORED;
            this.panel.sendAccessibilityEvent(32);
         }
      }

   }

   @Override
   public final void onViewReleasedCheck() {
      this.panel.prepareForDrag();
   }

   @Override
   public final void onScrollPosition(int top) {
      SlidingUpPanelLayout.access$2400(this.panel, top);
      this.panel.invalidate();
   }

   @Override
   public final void onViewReleasedSnap(View releasedChild, float yvel) {
      // Normalises velocity so a positive value always means movement toward expanded, whichever
      // way the panel slides.
      float newTop = this.panel.isSlidingUp ? -yvel : yvel;
      int newTop2;
      // A fling moves one stop in its direction: toward expanded from at or below the anchor lands
      // on the anchor, from above it on fully expanded; the opposite direction mirrors this.
      if (newTop > 0.0F && this.panel.slideOffset <= this.panel.anchorPoint) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, this.panel.anchorPoint);
      } else if (newTop > 0.0F && this.panel.slideOffset > this.panel.anchorPoint) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, 1.0F);
      } else if (newTop < 0.0F && this.panel.slideOffset >= this.panel.anchorPoint) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, this.panel.anchorPoint);
      } else if (newTop < 0.0F && this.panel.slideOffset < this.panel.anchorPoint) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, 0.0F);
      } else if (this.panel.slideOffset >= (this.panel.anchorPoint + 1.0F) / 2.0F) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, 1.0F);
      } else if (this.panel.slideOffset >= this.panel.anchorPoint / 2.0F) {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, this.panel.anchorPoint);
      } else {
         newTop2 = SlidingUpPanelLayout.access$2300(this.panel, 0.0F);
      }

      // Keeps the view's horizontal position and settles only vertically; invalidate then requests
      // a redraw.
      this.panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), newTop2);
      this.panel.invalidate();
   }

   @Override
   public final int getViewVerticalRange() {
      return this.panel.slideRange;
   }

   @Override
   public final int clampViewPosition(int top) {
      int topBound = SlidingUpPanelLayout.access$2300(this.panel, 0.0F);
      int bottomBound = SlidingUpPanelLayout.access$2300(this.panel, 1.0F);
      // When sliding up the expanded top is the smaller value, so the clamp range is bottomBound
      // to topBound; otherwise it is topBound to bottomBound.
      return this.panel.isSlidingUp ? Math.min(Math.max(top, bottomBound), topBound) : Math.min(Math.max(top, topBound), bottomBound);
   }
}
