/*
 * Closes the activity and plays a slide from the left, the reverse of the right-to-left slide used
 * when the activity opens.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.view.View;

import io.lanwa.antivirus.R;

final class BackClickListener implements View.OnClickListener {
   final ActivityLevel3 activity;

   BackClickListener(ActivityLevel3 activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
      this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
   }
}
