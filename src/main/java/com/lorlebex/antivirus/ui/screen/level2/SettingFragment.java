/*
 * Settings screen with two entries, notifications and About, each reachable from both an icon and
 * a text label. onCreateView inflates the layout, recolors the toolbar and attaches one listener
 * per view. Those listeners read the activity field set there, so they rely on onCreateView having
 * run first. The fragment is registered with EventBus only between onStart and onStop, and its
 * BaseMessage handler is empty.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.event.message.BaseMessage;

import io.lanwa.antivirus.R;

public final class SettingFragment extends BaseScreen {

    /**
     * Typed copy of the host activity, assigned in onCreateView. The four click listeners read it
     * to apply their slide transitions.
     */
    ActivityMain activity;
    View rootView;
    ImageView bellIcon;
    ImageView tlIcon; //lorlebex logo

    public void onStart() {
        super.onStart();

        // EventBus refuses a subscriber that has no onEvent methods, so the empty
        // onEventMainThread below is what lets this registration succeed.
        de.greenrobot.event.EventBus.getDefault().register(this);
        Log.e("AV", "Fragment OnStart");
    }

    public void onStop() {
        // Pairs with the register call in onStart, so no events are delivered while the fragment
        // is stopped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public String getScreenName() {
        return AppScreen.SettingScreen.title;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        activity = (ActivityMain)getActivity();
        rootView = layoutinflater.inflate(R.layout.fragment_setting, viewgroup, false);
        // This screen uses the safe-blue color, while VirusFragment applies its danger color, so
        // each screen recolors the shared toolbar when it builds its view.
        int i = getActivity().getResources().getColor(R.color.colorSafeBlue);
        ((ActivityMain)getActivity()).setToolbarColor(i);

        CustomTextView notificationTextView = (CustomTextView)rootView.findViewById(R.id.tv_notification);
        CustomTextView aboutTextView = (CustomTextView)rootView.findViewById(R.id.tv_about);
        bellIcon = (ImageView)rootView.findViewById(R.id.iv_bell);
        tlIcon = (ImageView)rootView.findViewById(R.id.iv_tl);

        bellIcon.setOnClickListener(new SettingNotificationIconListener(this));
        notificationTextView.setOnClickListener(new SettingNotificationTextListener(this));
        aboutTextView.setOnClickListener(new SettingAboutTextListener(this));
        tlIcon.setOnClickListener(new SettingAboutIconListener(this));

        return rootView;
    }

    public void onEventMainThread(BaseMessage baseMessage) {
    }
}
