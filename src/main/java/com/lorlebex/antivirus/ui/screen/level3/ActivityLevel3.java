/*
 * Secondary activity that shows one AppScreen, chosen by ordinal, behind a toolbar whose back
 * button closes the activity.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

public class ActivityLevel3 extends ActivityMain {
   @Override
   protected final void initScreen(Bundle bundle, Toolbar toolbar) {
      toolbar.setNavigationIcon(R.drawable.btn_back_main);
      toolbar.setNavigationOnClickListener(new BackClickListener(this));
      // The value -1 marks a missing intent extra; the index then comes from saved state, or from
      // preferences with VirusScreen as the default.
      byte currentIndex = -1;
      int index = this.getIntent().getIntExtra("pref_key_current_fragment_index", currentIndex);
      if(index == currentIndex) {
         if(bundle == null) {
            index = Prefs.getInt2("pref_key_current_fragment_index", AppScreen.VirusScreen.ordinal());
         } else {
            index = bundle.getInt("CurrentFragment");
         }
      }

      // The index must be a valid ordinal, such as the EULAScreen.ordinal() passed by
      // EulaClickListener.
      AppScreen screen = AppScreen.values()[index];
      this.showScreen(screen);
   }
}
