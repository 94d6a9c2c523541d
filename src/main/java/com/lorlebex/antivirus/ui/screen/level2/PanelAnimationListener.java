/*
 * Drives an AdwareScreen animation: at the start it shows the virus image and runs the screen's
 * ufoAnimation on it. At the end it hides the light image.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
    final AdwareScreen panel;
 
    PanelAnimationListener(AdwareScreen screen){
    	panel = screen;
    
    }
    public void onAnimationEnd(Animation animation) {
    	panel.lightImage.setVisibility(View.GONE);;
    }

    public void onAnimationRepeat(Animation animation) {
     
    }

    public void onAnimationStart(Animation animation) {

    	panel.virusImage.setVisibility(View.VISIBLE);
    	panel.virusImage.startAnimation(panel.ufoAnimation);
    }
   
}
