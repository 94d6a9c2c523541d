/*
 * Restarts the white cloud's cloudAnim0To100 each time cloudAnim100To0 ends, which closes the loop
 * CloudSwapListener opens so the two animations alternate for as long as the view lives.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

final class CloudResetListener implements Animation.AnimationListener
{
    final BackupFragment fragment;

    CloudResetListener(BackupFragment backupFragment)
    {
        fragment = backupFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Setting the animation again before starting it reuses the shared instance.
        fragment.cloudWhite.setAnimation(fragment.cloudAnim0To100);
        fragment.cloudWhite.startAnimation(fragment.cloudAnim0To100);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
