/*
 * Clickable span over each team member's name; tapping it runs onClick, which does nothing.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.text.style.ClickableSpan;
import android.view.View;

final class TeamLinkSpan extends ClickableSpan {
   final AboutFragment fragment;

   TeamLinkSpan(AboutFragment fragment) {
      super();
      this.fragment = fragment;
   }

   public final void onClick(View view) {
   }
}
