/*
 * Finishes the slide-out that ToggleClickListener starts. When the animation ends it hides the
 * selection container, restores the recommendation label's saved text and sets the notice_new
 * icon, undoing the label change made by AnimationStartListener.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.view.animation.Animation;

import io.lanwa.antivirus.R;

final class AnimationEndListener implements Animation.AnimationListener {
    private final ToggleClickListener owner;

    AnimationEndListener(ToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.container.setVisibility(View.GONE);
        owner.label.setText(owner.text);
        owner.label.setCompoundDrawablesWithIntrinsicBounds(owner.owner.context.getResources().getDrawable(R.drawable.notice_new), null, null, null);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
