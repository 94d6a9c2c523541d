/*
 * Runs as ToggleClickListener's slide-in of the selection container begins. It shifts the
 * recommendation layout left, and rewrites the label as the click_to text plus the lowercased
 * category title with a notice_next icon; AnimationEndListener later restores the label.
 */
package com.lorlebex.antivirus.ui.history;

import android.animation.ObjectAnimator;
import android.view.animation.Animation;

import io.lanwa.antivirus.R;

final class AnimationStartListener implements Animation.AnimationListener {
    private final ToggleClickListener owner;

    AnimationStartListener(ToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Tweens translationX from 0 to minus slideDistance pixels over 300 ms, so the layout
        // moves aside while the container slides in; ToggleClickListener runs the reverse tween
        // when closing.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(owner.recommendContainer, "translationX", 0, 0 - owner.slideDistance);
        animation1.setDuration(300);
        animation1.start();

        owner.label.setText(owner.owner.context.getString(R.string.click_to) + " " + owner.owner.context.getString(owner.category.titleResId).toLowerCase());

        owner.label.setCompoundDrawablesWithIntrinsicBounds(owner.owner.context.getResources().getDrawable(R.drawable.notice_next), null, null, null);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
