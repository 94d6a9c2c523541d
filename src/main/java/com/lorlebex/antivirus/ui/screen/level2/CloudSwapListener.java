/*
 * Keeps the two white cloud layers in step. When cloudAnim0To100 starts, the reverse layer runs
 * cloudAnim100To100 alongside it. When it ends, the white layer switches to cloudAnim100To0, whose
 * listener starts cloudAnim0To100 again.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

final class CloudSwapListener implements Animation.AnimationListener
{
    final BackupFragment fragment;

    CloudSwapListener(BackupFragment backupFragment)
    {
        fragment = backupFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.cloudWhite.setAnimation(fragment.cloudAnim100To0);
        fragment.cloudWhite.startAnimation(fragment.cloudAnim100To0);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // Started here so the reverse cloud begins together with the forward one.
        fragment.cloudWhiteReverse.setAnimation(fragment.cloudAnim100To100);
        fragment.cloudWhiteReverse.startAnimation(fragment.cloudAnim100To100);
    }

}
