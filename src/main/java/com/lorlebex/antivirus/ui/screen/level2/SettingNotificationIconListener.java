/*
 * Opens the notification settings screen from the bell icon. It starts ActivityLevel3 with the
 * NotificationSettingScreen ordinal as the screen-index extra, then applies a slide-in-from-right
 * transition.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

final class SettingNotificationIconListener implements View.OnClickListener {

    final SettingFragment fragment;


    SettingNotificationIconListener(SettingFragment settingfragment)
    {
        super();
        fragment = settingfragment;
    }

    public final void onClick(View view)
    {
        //notification in setting page is the same as the setting notification in level3. so we can reuse that screen/fragment.
        com.f.a.b_2.a(fragment.activity, "FragmentSetting_NotificationButton");
        Intent intent = new Intent(fragment.getActivity(), ActivityLevel3.class);
        // Uses the same extra key as the About listeners; only the ordinal differs. This is how
        // ActivityLevel3 serves both destinations launched from this settings page.
        intent.putExtra("pref_key_current_fragment_index", AppScreen.NotificationSettingScreen.ordinal());

        fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
