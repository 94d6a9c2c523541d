package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the apps flagged as adware and uninstalls the checked ones one at a time, chaining each
 * uninstall from the previous result.
 */
public final class AdwareScreen extends BaseScreen {

    Activity activity;
    View rootView;
    View rowView;
    ScrollView bodyScroll;
    Toolbar toolbar;
    CustomTextView uninstallAllButton;
    LayoutInflater inflater;
    RelativeLayout headerLayout;
    LinearLayout bottomLayout;
    RiskViewContainer bodyContainer;
    LinearLayout virusNumberLayout;
    LinearLayout virusCountLayout;

    ImageView virusImage;
    RelativeLayout ufoLayout;
    CustomTextView titleText;
    CustomTextView contentText;
    CustomTextView sizeText;
    CustomTextView middleText;
    CustomTextView virusNumberText;
    LinearLayout riskContainer;
    int riskYellow;
    ImageView lightImage;

    AlphaAnimation lightAnimation;
    TranslateAnimation ufoAnimation;
    OvershootInterpolator overshootInterpolator;
    AccelerateInterpolator accelerateInterpolator;

    /**
     * Filled by refreshList; rows are built from it, and every app in it starts selected.
     */
    List<ScannedApp> appInfoList;
    /**
     * Apps still waiting to be uninstalled. onActivityResult takes them from the front, one per
     * returning uninstall.
     */
    List<ScannedApp> pendingRemovals = new ArrayList<>();
    int selectedIndex = 0;
    Handler handler = new Handler();
    /**
     * Request code that onActivityResult matches to tell its own uninstall results apart from
     * other results.
     */
    int uninstallRequestCode = 1; // uninstall
    AppScanReceiver packageRemovedReceiver = null;
    /**
     * Set after the first onResume so that coming back from an uninstall screen does not rebuild
     * the list.
     */
    boolean listLoaded = false;

    @Override
    public String getScreenName() {
        return AppScreen.VirusScreen.title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        riskYellow = activity.getResources().getColor(R.color.colorRiskYellow);
        overshootInterpolator = new OvershootInterpolator();
        accelerateInterpolator = new AccelerateInterpolator(); // used by ufo

        // Receiver for being informed the item is removed
        packageRemovedReceiver = new AppScanReceiver(this, (byte) 0);
        IntentFilter filter = new IntentFilter("COM.LORLEBEX.PACKAGE_REMOVED");
        activity.registerReceiver(packageRemovedReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_adware, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        virusNumberText = (CustomTextView) rootView.findViewById(R.id.tv_number_of_virus);
        virusNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_virus_number);
        middleText = (CustomTextView) rootView.findViewById(R.id.tv_middle);
        bodyScroll = (ScrollView) rootView.findViewById(R.id.sv_body);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.ll_header);
        headerLayout.setBackgroundColor(riskYellow);
        // Looks up the same view id as virusNumberLayout, so both fields point to one view.
        virusCountLayout = (LinearLayout) rootView.findViewById(R.id.ll_virus_number);

        applyStatusBarColor();

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        bodyContainer = (RiskViewContainer) rootView.findViewById(R.id.ll_body);

        // setup animation
        virusImage = (ImageView) rootView.findViewById(R.id.virus);
        ufoLayout = (RelativeLayout) rootView.findViewById(R.id.ufo_with_light);
        lightImage = (ImageView) rootView.findViewById(R.id.light);
        // The light fades between transparent and 60% opaque, reversing every second without end.
        lightAnimation = new AlphaAnimation(0, 0.6f);
        lightAnimation.setDuration(1000);
        lightAnimation.setFillAfter(true);
        lightAnimation.setRepeatMode(Animation.REVERSE);
        lightAnimation.setRepeatCount(Animation.INFINITE);

        // Moves the ufo from 1.5 to -0.5 of its own height, which is upward, and restarts every 2
        // s.
        ufoAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        ufoAnimation.setInterpolator(accelerateInterpolator);
        ufoAnimation.setDuration(2000);
        ufoAnimation.setRepeatCount(Animation.INFINITE);
        ufoAnimation.setRepeatMode(Animation.RESTART);

        lightImage.setVisibility(View.VISIBLE);
        lightImage.startAnimation(lightAnimation);
        // The listeners are attached after startAnimation; they are still called for later
        // repeats.
        lightAnimation.setAnimationListener(new PanelAnimationListener(this));
        ufoAnimation.setAnimationListener(new FadeOutListener(this));

        // bottom
        uninstallAllButton = (CustomTextView) rootView.findViewById(R.id.btn_uninstall_all);
        uninstallAllButton.setText(getString(R.string.uninstall).toUpperCase(Locale.getDefault()));
        uninstallAllButton.setOnClickListener(new RemoveSelectedClickListener(this));
        this.inflater = inflater;

        return rootView;
    }

    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public void onResume() {

        // The list is loaded on the first resume only.
        if (!listLoaded) {
            refreshList();
        }
        listLoaded = true;

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Must balance the registerReceiver call in onCreate; unregistering twice, or without
        // having registered, throws IllegalArgumentException.
        activity.unregisterReceiver(packageRemovedReceiver);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void finishScreen() {
        activity.finish();
    }

    /**
     * Uninstalls the next queued app each time an uninstall returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == uninstallRequestCode) {
            // Only a confirmed uninstall refreshes the state; a cancelled one still moves on to
            // the next app.
            if (resultCode == Activity.RESULT_OK) {
                ((ActivityMain) getActivity()).setResultOk(1);
            }

            if (pendingRemovals.size() > 0) {
                Log.e("AV", "remove " + pendingRemovals.get(0).getAppId());
                uninstallPackage(pendingRemovals.get(0));
                // The entry is removed only after its uninstall has been started, so the head of
                // the queue is always the app currently being uninstalled.
                pendingRemovals.remove(0);
            }
        }

    }

    /**
     * Rebuilds every row from the risk manager. An empty result hides the count and bottom bar and
     * slides the body out instead.
     */
    public void refreshList() {
        if (bodyContainer != null) {
            bodyContainer.removeAllViews();
        }
        // Each row replaces the shared rowView, titleText, contentText, sizeText and riskContainer
        // fields, so after the loop those fields hold the last row only.
        appInfoList = AntivirusApp.getAvManager().getRiskScoreSevenApps(0x7);

        if (appInfoList != null && appInfoList.size() > 0) {
            virusNumberText.setText(Integer.toString(appInfoList.size()) + " ");
            for (ScannedApp app : appInfoList) {
                rowView = inflater.inflate(R.layout.row_adware_item, null);
                // Every app is selected by default to match the checkbox, which is set to checked
                // below.
                app.setSelected(true);

                titleText = (CustomTextView) rowView.findViewById(R.id.tv_title);
                titleText.setText(app.getAppId());
                contentText = (CustomTextView) rowView.findViewById(R.id.tv_content);
                StringBuilder sb = new StringBuilder();
                if (app.getVirusName() != null) {
                    // The content text lists the virus name, then each summary line, one per line.
                    // A null name or summary adds nothing.
                    sb.append(app.getVirusName() + "\n");
                }
                if (app.getSummary() != null){
                    for ( String result : app.getSummary() )
                        sb.append(result + "\n");
                }
                contentText.setText(sb.toString());
                sizeText = (CustomTextView) rowView.findViewById(R.id.tv_virus_size);
                sizeText.setText(SizeFormatter.formatSize(app.getSizeInBytes()));
                riskContainer = (LinearLayout) rowView.findViewById(R.id.ll_risk_container);

                ImageView iconView = (ImageView) rowView.findViewById(R.id.iv_risk);
                try {
                    // View.setBackground only exists from API 16, so older versions use the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        iconView.setBackgroundDrawable(getActivity().getPackageManager()
                                .getApplicationIcon(app.getPackageName()));
                    } else {
                        iconView.setBackground(getActivity().getPackageManager()
                                .getApplicationIcon(app.getPackageName()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // When the package is no longer installed, the app logo is shown as the image,
                    // not as the background.
                    iconView.setImageResource(R.drawable.app_logo);
                    e.printStackTrace();
                }

                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                checkBox.setOnClickListener(new AppCheckChangeListener(this, app));
                riskContainer.setOnClickListener(new AppItemActionListener(this, app));
                bodyContainer.addView(rowView);
            }
        } else {
            // This branch also runs when appInfoList is null, so the count shown is 0.
            virusNumberLayout.setVisibility(View.GONE);
            virusNumberText.setText(Integer.toString(0));
            bottomLayout.setVisibility(View.GONE);
            virusCountLayout.setVisibility(View.GONE);
            Runnable r = new ScanColorTransitionRunnable(this);
            // A zero delay still posts the runnable, so it runs after refreshList returns, not
            // inline.
            handler.postDelayed(r, 0l);
            bodyContainer.slideOut(new AdwareRateUsCallback(this));
        }
    }

    final void applyStatusBarColor() {
        headerLayout.setBackgroundColor(riskYellow);
        ((ActivityMain) getActivity()).setToolbarColor(riskYellow);
        // Window.setStatusBarColor only exists from Lollipop; earlier versions keep the default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(riskYellow);
        }
    }

    final void uninstallPackage(ScannedApp app) {
        // Uninstall the program
        String programName = app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + programName));
        // EXTRA_RETURN_RESULT makes the uninstaller report a result code, and onActivityResult
        // depends on that to continue the queue.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, uninstallRequestCode);
    }
}
