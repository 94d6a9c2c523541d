/*
 * Opens the privacy policy screen in a new ActivityLevel3 by passing its AppScreen ordinal as the
 * intent extra, which initScreen reads before saved state.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;

import io.lanwa.antivirus.R;

final class PrivacyPolicyClickListener implements View.OnClickListener {
   final AboutFragment fragment;

   PrivacyPolicyClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.fragment.activity, ActivityLevel3.class);
      int screenIndex = AppScreen.PrivacyPolicyScreen.ordinal();
      intent.putExtra("pref_key_current_fragment_index", screenIndex);
      this.fragment.startActivity(intent);
      // This is the forward transition, which BackClickListener mirrors when that screen closes.
      this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
   }
}
