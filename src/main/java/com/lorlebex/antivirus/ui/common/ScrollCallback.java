/*
 * Callback that receives the CustomScrollView that scrolled.
 */
package com.lorlebex.antivirus.ui.common;

public interface ScrollCallback {
   void onScroll(CustomScrollView scrollView);
}
