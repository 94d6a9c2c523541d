/*
 * Lists device security settings: device administrator, unknown sources and verify apps.
 * onCreateView fills the row texts, wires the fix button to SecuritySettingsClickListener, and
 * starts an endless ValueAnimator whose ToggleAnimationListener flips the unknown-sources
 * checkbox. onResume sets that checkbox from AppUtils.isUnknownSourcesEnabled and marks the result
 * ok when the setting is off. onPause cancels the animator.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.AppUtils;

import io.lanwa.antivirus.R;

public final class DebugModeFragment extends BaseScreen {
    /**
     * Set in onCreateView; ToggleAnimationListener reads its colors through it.
     */
    Activity activity;
    ValueAnimator animator;
    View rootView;
    /**
     * The switch inside the unknown-sources row, written both by the animator on every frame and
     * by onResume.
     */
    CheckBox unknownSourceCheck;

    @Override
    public final String getScreenName() {
        return AppScreen.DebugModeScreen.title;
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = this.getActivity();
        this.rootView = inflater.inflate(R.layout.fragment_debug_mode, container, false);
        ((ActivityMain) this.getActivity()).setToolbarColor(this.getResources().getColor(R.color.colorSafeBlue));
        ((CustomTextView) this.rootView.findViewById(R.id.tv_fix)).setOnClickListener((View.OnClickListener) new SecuritySettingsClickListener(this));
        ((CustomTextView) this.rootView.findViewById(R.id.tv_administrator).findViewById(R.id.tv_title)).setText(this.getString(R.string.device_adminsitrator));
        ((CustomTextView) this.rootView.findViewById(R.id.tv_administrator).findViewById(R.id.tv_content)).setText(this.getString(R.string.content_deviceadministrator));
        ((CheckBox) this.rootView.findViewById(R.id.tv_administrator).findViewById(R.id.cb_switch)).setVisibility(View.INVISIBLE);
        this.unknownSourceCheck = (CheckBox) this.rootView.findViewById(R.id.tv_unknown_source).findViewById(R.id.cb_switch);
        // Counts from 0 to 100 over 1000 ms and repeats without end, since -1 is
        // ValueAnimator.INFINITE. Each frame goes to ToggleAnimationListener. The animator is
        // started only here, so once onPause cancels it, it runs again only after the view is
        // recreated.
        this.animator = ValueAnimator.ofInt(0, 100);
        this.animator.setDuration(1000);
        this.animator.setRepeatCount(-1);
        this.animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ToggleAnimationListener(this));
        this.animator.start();
        ((CustomTextView) this.rootView.findViewById(R.id.tv_verifyapps).findViewById(R.id.tv_title)).setText(this.getString(R.string.verify_apps));
        ((CustomTextView) this.rootView.findViewById(R.id.tv_verifyapps).findViewById(R.id.tv_content)).setText(this.getString(R.string.content_verify_apps));
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears the background that ToggleAnimationListener sets on each frame; while the
        // animator still runs, the next frame sets it again.
        this.unknownSourceCheck.setBackgroundDrawable(null);
        // When unknown sources are off, the result is marked ok and the box is unchecked; when
        // they are on, the box is checked.
        if (!AppUtils.isUnknownSourcesEnabled(AntivirusApp.getAppContext())) {
            ((ActivityMain) this.getActivity()).setResultOk(1);
            this.unknownSourceCheck.setChecked(false);
            return;
        }
        this.unknownSourceCheck.setChecked(true);
    }

    @Override
    public final void onPause() {
        // The animator is null if the fragment pauses before onCreateView has run.
        if (this.animator != null) {
            this.animator.cancel();
        }
        super.onPause();
    }
}
