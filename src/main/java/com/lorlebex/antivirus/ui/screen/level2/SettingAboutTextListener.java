/*
 * Performs the same navigation as the logo-icon listener, wired to the About text row. A tap
 * starts ActivityLevel3 with the About screen's ordinal under the pref_key_current_fragment_index
 * extra, then slides the new screen in from the right.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

final class SettingAboutTextListener implements View.OnClickListener {

    final SettingFragment fragment;

    SettingAboutTextListener(SettingFragment settingfragment) {
        super();
        fragment = settingfragment;
    }

    public final void onClick(View view)
    {
        com.f.a.b_2.a(fragment.activity, "FragmentSetting_AboutButton");
        Intent intent = new Intent(fragment.getActivity(), ActivityLevel3.class);
        intent.putExtra("pref_key_current_fragment_index", AppScreen.AboutScreen.ordinal());
        fragment.startActivity(intent);
        // This must follow startActivity directly so that the slide replaces the default
        // transition for this launch.
        fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
