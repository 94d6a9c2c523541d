/*
 * Shows the apps the scan flagged as dangerous and lets the user uninstall or ignore them.
 * refreshVirusList pulls the list from the AV manager and builds one checkable row per app. When
 * the list is empty, it instead hides the count and buttons, resolves the virus risk and slides
 * the container out so VirusRateUsCallback can add rate-us items. Uninstalls run one at a time:
 * VirusUninstallClickListener queues the selected apps in pendingUninstalls, and each result
 * arriving in onActivityResult launches the next. A package-removed receiver lives from onCreate
 * to onDestroy, and the EventBus registration lasts from onStart to onStop.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.event.message.TextMessage;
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

public final class VirusFragment extends BaseScreen {

    Activity activity;
    View rootView;
    View rowView;
    LayoutInflater inflater;
    Toolbar toolbar;
    RiskViewContainer riskViewContainer;
    int dangerColor;
    /**
     * Last result of getDangerousApps. The uninstall and ignore listeners iterate it, so it must
     * have been loaded by refreshVirusList before those buttons are used.
     */
    List<ScannedApp> virusList;
    /**
     * Apps still waiting for their uninstall dialog. The head is removed as each dialog is
     * launched, so the size is the number of dialogs still to come.
     */
    List<ScannedApp> pendingUninstalls = new ArrayList();
    OvershootInterpolator overshootInterpolator;
    AccelerateInterpolator accelerateInterpolator;
    RelativeLayout headerLayout;
    ScrollView bodyScrollView;
    LinearLayout virusCountContainer;
    LinearLayout bottomLayout;
    CustomTextView uninstallAllButton;
    CustomTextView ignoreButton;
    LinearLayout riskContainer;
    CustomTextView tvVirusCount, tvRowTitle, tvRowContent, tvRowSize;
    CustomTextView tvMiddle;

    int counter = 0;
    LinearLayout virusCountLayout;

    RelativeLayout ufoLayout;
    ImageView lightView;
    ImageView virusView;
    TranslateAnimation ufoAnimation;
    AlphaAnimation lightAnimation;

    /**
     * Bound to the looper of the thread that constructs the fragment; refreshVirusList posts
     * ScanColorTicker to it.
     */
    Handler handler = new Handler();
    /**
     * onActivityResult matches this code to recognize results coming back from uninstall dialogs.
     */
    int uninstallRequestCode = 1;
    VirusScanReceiver packageRemovedReceiver = null;
    /**
     * Set after the first onResume so the rows are built once per fragment instance. Later
     * resumes, such as returning from an uninstall dialog, keep the rows already shown.
     */
    boolean resumed = false;

    public String getScreenName() {
        return AppScreen.VirusScreen.title;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dangerColor = getActivity().getResources().getColor(R.color.colorDangerRed);
        overshootInterpolator = new OvershootInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        packageRemovedReceiver = new VirusScanReceiver(this, (byte) 0);

        // onCreate runs after onAttach, so getActivity is available here; the guard keeps an
        // activity that was already assigned.
        if (activity == null) {
            activity = getActivity();
        }
        IntentFilter pkgDeletedIntentFilter = new IntentFilter("COM.LORLEBEX.PACKAGE_REMOVED");
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity. Registering in onCreate keeps it active even while the fragment is
        // stopped.
        activity.registerReceiver(packageRemovedReceiver, pkgDeletedIntentFilter);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        activity = getActivity();

        rootView = layoutinflater.inflate(R.layout.fragment_virus, viewgroup, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        tvVirusCount = (CustomTextView) rootView.findViewById(R.id.tv_number_of_virus);
        virusCountLayout = (LinearLayout) rootView.findViewById(R.id.ll_virus_number);
        tvMiddle = (CustomTextView)rootView.findViewById(R.id.tv_middle);
        bodyScrollView = (ScrollView)rootView.findViewById(R.id.sv_body);
        headerLayout = (RelativeLayout)rootView.findViewById(R.id.ll_header);
        headerLayout.setBackgroundColor(dangerColor);
        virusCountContainer = (LinearLayout)rootView.findViewById(R.id.ll_virus_number);
        applyThemeColor();
        bottomLayout = (LinearLayout)rootView.findViewById(R.id.ll_bottom);
        riskViewContainer = (RiskViewContainer)rootView.findViewById(R.id.ll_body);
        virusView = (ImageView)rootView.findViewById(R.id.virus);
        ufoLayout = (RelativeLayout)rootView.findViewById(R.id.ufo_with_light);
        lightView = (ImageView)rootView.findViewById(R.id.light);
        // The light fades from transparent to 60% opacity over one second. Repeat mode 2 is
        // Animation.REVERSE and count -1 is Animation.INFINITE, so it pulses back and forth
        // without end.
        lightAnimation = new AlphaAnimation(0.0F, 0.6F);
        lightAnimation.setDuration(1000L);
        lightAnimation.setFillAfter(true);
        lightAnimation.setRepeatMode(2);
        lightAnimation.setRepeatCount(-1);
        // Type 1 is Animation.RELATIVE_TO_SELF. The view stays fixed horizontally and moves from
        // 1.5 times its own height below its position to half its height above it. It restarts
        // (mode 1) every two seconds, indefinitely, speeding up through each pass.
        ufoAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.5F, 1, -0.5F);
        ufoAnimation.setInterpolator(accelerateInterpolator);
        ufoAnimation.setDuration(2000L);
        ufoAnimation.setRepeatCount(-1);
        ufoAnimation.setRepeatMode(1);

        lightView.setVisibility(View.VISIBLE);
        lightView.startAnimation(lightAnimation);
        // The listener is attached after startAnimation, but the start callback is dispatched when
        // the animation's first frame is drawn. It therefore still fires, which sets the virus
        // rising.
        lightAnimation.setAnimationListener(new VirusLightAnimationListener(this));
        ufoAnimation.setAnimationListener(new VirusUfoAnimationListener(this));

        uninstallAllButton = (CustomTextView)rootView.findViewById(R.id.btn_uninstall_all);
        // Labels are upper-cased with the device's default locale, so the result follows that
        // locale's case rules.
        uninstallAllButton.setText(getString(R.string.uninstall).toUpperCase(Locale.getDefault()));
        uninstallAllButton.setOnClickListener(new VirusUninstallClickListener(this));

        ignoreButton = (CustomTextView)rootView.findViewById(R.id.btn_ignore);
        ignoreButton.setText(getString(R.string.ignore).toUpperCase(Locale.getDefault()));
        ignoreButton.setOnClickListener(new VirusIgnoreClickListener(this));
        inflater = layoutinflater;

        return rootView;
    }

    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onStart() {
        super.onStart();

        de.greenrobot.event.EventBus.getDefault().register(this);

        if(activity == null){
            activity = getActivity();
        }
    }

    public void onResume(){
        if(!resumed){
            // The first resume builds the rows; this fills virusList before either action button
            // can be pressed.
            refreshVirusList();
        }
        resumed = true;
        super.onResume();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // onDestroy runs before onDetach, so getActivity still returns the activity the receiver
        // was registered on.
        getActivity().unregisterReceiver(packageRemovedReceiver);
    }

    public void onStop()
    {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected void loadVirusData(){
        // Fetches the same list as refreshVirusList but only records a Virus risk item, with the
        // app count as its text; it touches no views.
        virusList = AntivirusApp.getAvManager().getDangerousApps(8);

        if((virusList !=null) && virusList.size() > 0){
            RiskItem riskItem = new RiskItem(RiskType.Virus, String.valueOf(virusList.size()), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
            AntivirusApp.getAvManager().insertRisk(riskItem);
        }
    }


    public void onEventMainThread(TextMessage textMessage) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every uninstall dialog returns here. Whatever the result, the next queued app is
        // launched, so queuing three apps yields three dialogs in a row; RESULT_OK additionally
        // calls setResultOk(1) on the main activity.
        if(requestCode == uninstallRequestCode){
            if(resultCode == Activity.RESULT_CANCELED){

            }else if(resultCode == Activity.RESULT_OK){
                ((ActivityMain)getActivity()).setResultOk(1);
            }

            // Launches the head of the queue and then removes it; an empty queue ends the batch.
            if(pendingUninstalls.size() > 0){
                Log.e("AV", "remove "+pendingUninstalls.get(0).getAppId());
                uninstallApp(pendingUninstalls.get(0));
                pendingUninstalls.remove(0);
            }

        }
    }

    /**
     * Rebuilds the rows from scratch: it clears the container, reloads the list, and marks every
     * app selected with a checked box, so earlier unchecks are discarded.
     */
    public void refreshVirusList(){

        if(riskViewContainer != null){
            riskViewContainer.removeAllViews();
        }

        virusList = AntivirusApp.getAvManager().getDangerousApps(8);
        if((virusList !=null) && virusList.size() > 0){
            tvVirusCount.setText(Integer.toString(virusList.size()) + " ");
            for(ScannedApp virus : virusList){
                // Inflated without a parent; the row is attached afterwards with addView.
                rowView = inflater.inflate(R.layout.row_virus_item, null);
                virus.setSelected(true);
                tvRowTitle = (CustomTextView)rowView.findViewById(R.id.tv_title);
                tvRowTitle.setText(virus.getAppId());
                tvRowContent = (CustomTextView)rowView.findViewById(R.id.tv_content);
                StringBuilder sb = new StringBuilder();
                if(virus.getVirusName() != null){
                    // Strips escaping and brackets from the stored name. Tracing ["A\/B"][x]:
                    // unescaping gives ["A/B"][x], dropping [" gives A/B"][x], dropping "] gives
                    // A/B[x], and cutting at the last [ leaves A/B.
                    String virusName = virus.getVirusName();

                    if(virusName.contains("\\/")){
                        virusName = virusName.replace("\\/", "/");
                    }
                    if(virusName.contains("[\"")){
                        virusName = virusName.replace("[\"", "");
                    }
                    if(virusName.contains("\"]")){
                        virusName = virusName.replace("\"]", "");
                    }
                    // Cuts at the last remaining bracket, dropping a trailing bracketed suffix; a
                    // name with no bracket is kept whole.
                    if(virusName.lastIndexOf("[")!=-1) {
                        virusName = virusName.substring(0, virusName.lastIndexOf("["));
                    }

                    sb.append(virusName+"\n");
                }
                // Each summary entry goes on its own line after the name, so the row text ends
                // with a newline.
                if(virus.getSummary() != null) {
                    for (String virusSummary : virus.getSummary()) {
                        sb.append(virusSummary + "\n");
                    }
                }

                tvRowContent.setText(sb.toString());
                tvRowSize = (CustomTextView)rowView.findViewById(R.id.tv_virus_size);
                tvRowSize.setText(SizeFormatter.formatSize(virus.getSizeInBytes()));
                riskContainer = (LinearLayout)rowView.findViewById(R.id.ll_risk_container);
                ImageView icon = (ImageView) rowView.findViewById(R.id.iv_risk);
                try {
                    // setBackground exists only from API 16, so older devices fall back to
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < 16) {
                        icon.setBackgroundDrawable(getActivity().getPackageManager().getApplicationIcon(virus.getPackageName()));
                    } else {
                        icon.setBackground(getActivity().getPackageManager().getApplicationIcon(virus.getPackageName()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package can no longer be found, the icon lookup throws and the row
                    // shows the app logo as its image instead.
                    icon.setImageResource(R.drawable.app_logo);
                    e.printStackTrace();
                }
                CheckBox checkBox = (CheckBox)rowView.findViewById(R.id.checkbox);
                // Starts checked to match setSelected(true) above; VirusCheckBoxListener keeps the
                // two in step afterwards.
                checkBox.setChecked(true);
                checkBox.setOnClickListener(new VirusCheckBoxListener(this, virus));
                // Tapping the row body uninstalls just this app, whatever the checkbox state.
                riskContainer.setOnClickListener(new VirusRiskItemClickListener(this, virus));
                riskViewContainer.addView(rowView);
            }
        } else {
            // Null or empty list: hide the count and action buttons, mark the virus risk resolved,
            // then run the empty-state effects.
            virusCountLayout.setVisibility(View.GONE);
            tvVirusCount.setText(Integer.toString(0));
            bottomLayout.setVisibility(View.GONE);
            virusCountContainer.setVisibility(View.GONE);
            AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
            ScanColorTicker ticker = new ScanColorTicker(this);
            // Even with a delay of 0, the ticker is deferred to the handler's message loop rather
            // than run inline.
            handler.postDelayed(ticker, 0);

            // VirusRateUsCallback adds the rate-us views once this slide-out finishes.
            riskViewContainer.slideOut(new VirusRateUsCallback(this));
        }
    }

    void applyThemeColor() {
        headerLayout.setBackgroundColor(dangerColor);
        ((ActivityMain)getActivity()).setToolbarColor(dangerColor);
        // Status bar color can only be set from API 21, so earlier versions keep the header and
        // toolbar colors only.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(dangerColor);
        }
    }

    /**
     * Asks the system installer to remove the package. The return-result extra makes the installer
     * report back, so onActivityResult receives the outcome under uninstallRequestCode.
     */
    void uninstallApp(ScannedApp app){
        String packageName = app.getPackageName();
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        startActivityForResult(intent, uninstallRequestCode);
    }


}
