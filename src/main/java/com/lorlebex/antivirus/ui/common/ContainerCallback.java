/*
 * Single-method callback that the animation listeners here invoke when their animation ends.
 */
package com.lorlebex.antivirus.ui.common;

public interface ContainerCallback {
   void onAnimationEnd();
}
