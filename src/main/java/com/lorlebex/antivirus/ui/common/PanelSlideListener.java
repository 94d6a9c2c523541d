/*
 * Observer for the sliding panel's slide progress and for its collapsed and expanded transitions.
 */
package com.lorlebex.antivirus.ui.common;

import android.view.View;

public interface PanelSlideListener {
   void onPanelSlide(View panel, float slideOffset);

   void onPanelCollapsed(View panel);

   void onPanelExpanded(View panel);
}
