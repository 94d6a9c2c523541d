/*
 * Scrolls the About scroll view vertically so that its top lines up with the given view's bottom
 * edge.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.view.View;

final class ScrollToViewRunnable implements Runnable {
   final View view;
   final AboutFragment fragment;

   ScrollToViewRunnable(AboutFragment aboutFragment, View view) {
      this.fragment = aboutFragment;
      this.view = view;
   }

   public final void run() {
      this.fragment.scrollView.scrollTo(0, this.view.getBottom());
   }
}
