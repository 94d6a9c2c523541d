/*
 * Click handler that toggles the sliding panel: it opens the panel when it is not open and
 * collapses it when it is expanded or anchored.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.View;

final class PanelClickToggleListener implements View.OnClickListener {
   private final SlidingUpPanelLayout panel;

   PanelClickToggleListener(SlidingUpPanelLayout panel) {
      this.panel = panel;
   }

   @Override
   public final void onClick(View v) {
      // Clicks do nothing while the panel or its touch handling is disabled.
      if (this.panel.isEnabled() && this.panel.isTouchEnabled()) {
         // Any state other than EXPANDED or ANCHORED, including HIDDEN and DRAGGING, counts as
         // closed.
         if (this.panel.slideState != PanelState.EXPANDED && this.panel.slideState != PanelState.ANCHORED) {
            // An anchorPoint below 1.0 means an intermediate stop exists, so opening goes there
            // first; at 1.0 the panel opens fully.
            if (this.panel.anchorPoint < 1.0F) {
               this.panel.setPanelState(PanelState.ANCHORED);
            } else {
               this.panel.setPanelState(PanelState.EXPANDED);
            }
         } else {
            this.panel.setPanelState(PanelState.COLLAPSED);
         }

      }
   }
}
