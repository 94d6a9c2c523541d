/*
 * Chains the two fades of FeatureCard.animateSwitch: when the fade-out of the deactivated panel
 * starts, the activated panel is shown and fades in alongside it, and when the fade-out ends the
 * deactivated panel is removed from layout with GONE.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.view.animation.Animation;

final class ToggleAnimationListener implements Animation.AnimationListener {
    final Animation animation;
    final FeatureCard card;

    ToggleAnimationListener(FeatureCard featureCard, Animation animation) {
        this.card = featureCard;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        card.activateContainer.setVisibility(View.VISIBLE);
        card.activateContainer.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        card.deactivateContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
