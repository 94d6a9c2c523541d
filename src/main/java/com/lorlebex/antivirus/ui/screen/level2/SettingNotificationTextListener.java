/*
 * Text-label counterpart of the bell-icon listener. A tap on the notification row starts
 * ActivityLevel3 for NotificationSettingScreen, so the icon and the label lead to the same screen.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

final class SettingNotificationTextListener implements View.OnClickListener {

    final SettingFragment fragment;

    SettingNotificationTextListener(SettingFragment settingfragment) {
        fragment = settingfragment;
    }

    public final void onClick(View view) {
        com.f.a.b_2.a(fragment.activity, "FragmentSetting_NotificationButton");
        Intent intent = new Intent(fragment.getActivity(), ActivityLevel3.class);
        intent.putExtra("pref_key_current_fragment_index", AppScreen.NotificationSettingScreen.ordinal());

        fragment.startActivity(intent);
        // Called after startActivity so the slide animation applies to that launch.
        fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
