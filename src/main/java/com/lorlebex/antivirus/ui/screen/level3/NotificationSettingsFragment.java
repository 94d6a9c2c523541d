package com.lorlebex.antivirus.ui.screen.level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;

import io.lanwa.antivirus.R;

/**
 * Switches for the notifications the services raise, and the memory use at which the junk one
 * fires.
 */
public final class NotificationSettingsFragment extends BaseScreen {
    View rootView;
    ListView settingsList;

    @Override
    public final String getScreenName() {
        return AppScreen.NotificationSettingScreen.title;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityMain) getActivity()).setToolbarColor(getResources().getColor(R.color.colorSafeBlue));
        setupScreen();
        rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        settingsList = (ListView) rootView.findViewById(R.id.lv_notifications);
        settingsList.setAdapter(new NotificationAdapter(getActivity()));
        return rootView;
    }
}
