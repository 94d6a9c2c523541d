/*
 * Shows the leaf view at index in ResidualFilesFragment while its animation runs and hides it
 * afterwards. Unlike ViewHideAndCallbackListener, it starts nothing when the animation ends, so
 * any chain stops at this view.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class ViewVisibilityListener implements Animation.AnimationListener
{

    final ResidualFilesFragment parent;
    final int index;

    ViewVisibilityListener(ResidualFilesFragment residualfilesfragment, int i)
    {
        parent = residualfilesfragment;
        index = i;
    }

    public void onAnimationEnd(Animation animation)
    {
        parent.leafViews[index].setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        parent.leafViews[index].setVisibility(View.VISIBLE);
    }
}
