/*
 * Animation listener for one leaf view of ResidualFilesFragment, chosen by index. The view is
 * shown when its animation starts and hidden when it ends. The end also calls startLeafAnimations,
 * which chains the leaf animations one after another.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class ViewHideAndCallbackListener implements android.view.animation.Animation.AnimationListener
{

    final ResidualFilesFragment parent;
    /**
     * Position in parent.leafViews; it must be within that array's bounds, or every callback
     * throws.
     */
    final int index;

    ViewHideAndCallbackListener(ResidualFilesFragment residualfilesfragment, int i)
    {
        parent = residualfilesfragment;
        index = i;
    }

    public final void onAnimationEnd(Animation animation)
    {
        parent.leafViews[index].setVisibility(View.INVISIBLE);
        parent.startLeafAnimations();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        parent.leafViews[index].setVisibility(View.VISIBLE);
    }
}
