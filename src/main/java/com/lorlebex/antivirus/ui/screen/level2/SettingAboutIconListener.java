/*
 * Opens the About screen when the settings logo icon is tapped. It builds an explicit intent for
 * ActivityLevel3, tags it with the screen to show, starts it from the fragment and then applies a
 * slide transition.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

final class SettingAboutIconListener implements android.view.View.OnClickListener {

    final SettingFragment fragment;

    SettingAboutIconListener(SettingFragment settingfragment) {
        super();
        fragment = settingfragment;
    }

    public final void onClick(View view) {
        com.f.a.b_2.a(fragment.activity, "FragmentSetting_AboutButton");
        Intent intent = new Intent(fragment.getActivity(), ActivityLevel3.class);
        // The screen is passed as an AppScreen ordinal, so the value sent depends on the
        // declaration order of the AppScreen constants.
        intent.putExtra("pref_key_current_fragment_index", AppScreen.AboutScreen.ordinal());

        fragment.startActivity(intent);
        // A custom transition only takes effect when set right after startActivity, which is why
        // it comes last.
        fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
