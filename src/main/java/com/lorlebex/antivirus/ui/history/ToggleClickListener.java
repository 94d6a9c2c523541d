/*
 * Opens or closes the selection container of the today row's recommendation with paired
 * animations. The fields are package-visible so AnimationStartListener and AnimationEndListener
 * can read the views, distance, category and saved label text. The container's visibility is the
 * only state that decides which way a tap goes.
 */
package com.lorlebex.antivirus.ui.history;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.data.HistoryCategory;

import io.lanwa.antivirus.R;

final class ToggleClickListener implements View.OnClickListener {
    final HistoryCard owner;
    final LinearLayout container;
    final LinearLayout recommendContainer;
    final int slideDistance;
    final TextView label;
    final HistoryCategory category;
    final String text;

    ToggleClickListener(HistoryCard owner, LinearLayout container, LinearLayout recommendContainer, int slideDistance, TextView label, HistoryCategory category, String text) {
        this.owner = owner;
        this.container = container;
        this.recommendContainer = recommendContainer;
        this.slideDistance = slideDistance;
        this.label = label;
        this.category = category;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(owner.context, R.anim.slide_in_right_300);
            container.startAnimation(slide);

            // The listener can be attached after startAnimation because the view starts the
            // animation on its next draw, before onAnimationStart is delivered.
            slide.setAnimationListener(new AnimationStartListener(this));

        } else {
            // Moves the recommendation layout back from minus slideDistance to 0 over 300 ms,
            // reversing the shift made by AnimationStartListener.
            ObjectAnimator animation = ObjectAnimator.ofFloat(recommendContainer, "translationX", 0 - slideDistance, 0);
            animation.setDuration(300);
            animation.start();

            Animation slide = AnimationUtils.loadAnimation(owner.context, R.anim.slide_out_right_300);
            container.startAnimation(slide);

            slide.setAnimationListener(new AnimationEndListener(this));
        }
    }
}
