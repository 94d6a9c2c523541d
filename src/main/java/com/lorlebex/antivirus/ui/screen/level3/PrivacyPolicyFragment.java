package com.lorlebex.antivirus.ui.screen.level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;

import io.lanwa.antivirus.R;

/**
 * Shows the privacy policy text, opened from the About screen.
 */
public final class PrivacyPolicyFragment extends BaseScreen {

    @Override
    public final String getScreenName() {
        return AppScreen.PrivacyPolicyScreen.title;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityMain) getActivity()).setToolbarColor(getResources().getColor(R.color.colorSafeBlue));
        setupScreen();
        View rootView = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((CustomTextView) rootView.findViewById(R.id.tv_content)).setText(getString(R.string.privacy_policy_text));
        return rootView;
    }
}
