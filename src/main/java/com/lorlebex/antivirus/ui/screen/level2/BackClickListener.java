package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import io.lanwa.antivirus.R;

/**
 * Closes ActivityLevel2 with a slide transition when the toolbar back button is clicked.
 */
final class BackClickListener implements View.OnClickListener {
    final ActivityLevel2 activity;

    BackClickListener(ActivityLevel2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        // The transition override comes right after finish, so the screen slides out to the right.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
