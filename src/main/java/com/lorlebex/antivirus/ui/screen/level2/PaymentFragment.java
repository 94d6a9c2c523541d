/*
 * Shows the payment-apps screen. refreshList either lists the risk manager's payment apps, styling
 * each row as risky or safe, or, when there are none, fills a three-column grid of recommended
 * payment apps. animateIn and animateOut slide the rows, the detail container and the
 * ignore/uninstall button bar, and the animating, selectedIndex and buttonsVisible fields carry
 * that open state so onResume and onBackPressed can close it. The header, toolbar and status bar
 * colours follow the count of untrusted payment risk apps, and onPause writes that count back as a
 * Payment risk or resolves it. The receiver is registered in onCreate and unregistered in
 * onDestroy, and EventBus is registered in onStart and unregistered in onStop.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PaymentFragment extends BaseScreen {
    /**
     * True while the rows are slid aside. animateIn and animateOut both set it to true, so any
     * code that closes the view must reset it to false afterwards.
     */
    public boolean animating = false;
    /**
     * Passed to animateOut so the button bar is slid away only when it was shown.
     */
    public boolean buttonsVisible = false;
    View root;
    RelativeLayout headerLayout;
    RiskViewContainer bodyContainer;
    ScrollView scrollView;
    CustomTextView countText;
    CustomTextView riskCountText;
    ImageView backgroundImage;
    ImageView wheelImage;
    ImageView carImage;
    ImageView car1Image;
    ImageView busImage;
    // custom animation using Translate animation.
    TranslateAnimation slideAll;
    TranslateAnimation slideSelected;
    TranslateAnimation slideContainer;
    TranslateAnimation slideButtons;
    // wheel rotation
    RotateAnimation wheelRotation;
    // car move animation
    TranslateAnimation carAnim;
    TranslateAnimation car1Anim;
    TranslateAnimation busAnim;
    TranslateAnimation headerAnim;
    TranslateAnimation headerAnim2;
    // inflate inovker
    LayoutInflater layoutInflater;
    LinearInterpolator interpolator;
    /**
     * Index in bodyContainer of the row that stays in view while the others slide away; it is read
     * again when the view is closed.
     */
    int selectedIndex;
    /**
     * Scratch reference reused by the animation loops for the child being animated.
     */
    View currentChild;
    List<ScannedApp> riskApps;
    List<ScannedApp> appInfos;
    TextView titleView;
    TextView contentView;
    LinearLayout paymentBox;
    Activity activity;
    /**
     * Both colours are loaded from resources in onCreate, before any view code reads them.
     */
    int safeColor;
    int riskColor;
    LinearLayout buttonContainer;
    CustomTextView ignoreButton;
    CustomTextView uninstallButton;
    RiskViewContainer detailContainer;
    /**
     * Request code shared by uninstallApp and onActivityResult; it keeps uninstall results apart
     * from the code 100 used for the usage-access dialog.
     */
    int uninstallRequestCode = 1;
    int counter = 0;
    List<String> pendingNames = new ArrayList<>();
    RefreshReceiver refreshReceiver = null;
    boolean hasResumed = false;  // the list is refreshed on the first resume only
    boolean pendingRefresh = false; // forces another refresh on the next resume
    List<String> details; // the detail lines of the row last tapped

    // asks the system to uninstall the app and report the result
    static void uninstallApp(PaymentFragment fragment, ScannedApp app) {
        // Static and given the fragment, so the result is delivered to this fragment's
        // onActivityResult under uninstallRequestCode.
        String packageName = app.getPackageName();
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        // The RETURN_RESULT extra asks the system uninstaller to send back a result code instead
        // of finishing silently.
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        fragment.startActivityForResult(intent, fragment.uninstallRequestCode);
    }

    @Override
    public String getScreenName() {
        return AppScreen.PaymentScreen.title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps an activity that was already set, and otherwise falls back to the host activity.
        if (activity == null)
            activity = getActivity();

        safeColor = getActivity().getResources().getColor(R.color.colorSafeBlue);
        riskColor = getActivity().getResources().getColor(R.color.colorRiskYellow);

        interpolator = new LinearInterpolator();

        // The receiver listens for this custom action string; it is unregistered in onDestroy, so
        // the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter("COM.LORLEBEX.PACKAGE_REMOVED");
        refreshReceiver = new RefreshReceiver(this, (byte) 0);
        activity.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every view creation, because setHeaderColor and refreshList read this
        // field.
        activity = getActivity();
        root = inflater.inflate(R.layout.fragment_payment, container, false);
        countText = (CustomTextView) root.findViewById(R.id.tv_number_of_payment);
        riskCountText = (CustomTextView) root.findViewById(R.id.tv_number_of_risk_payment);
        backgroundImage = (ImageView) root.findViewById(R.id.iv_payment_background);
        wheelImage = (ImageView) root.findViewById(R.id.iv_sky_wheel);
        carImage = (ImageView) root.findViewById(R.id.car);
        car1Image = (ImageView) root.findViewById(R.id.car_1);
        busImage = (ImageView) root.findViewById(R.id.bus);
        // wheel rotate animation
        wheelRotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        wheelRotation.setInterpolator(interpolator);
        // One full turn every 150 seconds; the linear interpolator keeps the speed constant and
        // the turn repeats forever.
        wheelRotation.setDuration(150000);
        wheelRotation.setRepeatMode(Animation.RESTART);
        wheelRotation.setRepeatCount(Animation.INFINITE);

        // header animator
        // slide to the left
        headerAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        headerAnim.setDuration(2000);
        // fillAfter keeps the header at its end position, shifted left by its whole width, after
        // the 2-second slide.
        headerAnim.setFillAfter(true);
        wheelImage.startAnimation(wheelRotation);
        // slide a little to the left
        headerAnim2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        headerAnim2.setDuration(2000);
        headerAnim2.setFillAfter(true);
        // car move from left to right
        carAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_PARENT, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        carAnim.setInterpolator(interpolator);
        carAnim.setDuration(17000);
        carAnim.setRepeatMode(Animation.RESTART);
        carAnim.setRepeatCount(Animation.INFINITE);
        carImage.startAnimation(carAnim);
        // car move from right to left long
        car1Anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.05f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        car1Anim.setInterpolator(interpolator);
        car1Anim.setDuration(10000);
        car1Anim.setRepeatMode(Animation.RESTART);
        car1Anim.setRepeatCount(Animation.INFINITE);
        car1Image.startAnimation(car1Anim);
        // bus move from right to left super long
        busAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.05f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        busAnim.setInterpolator(interpolator);
        busAnim.setDuration(50000);
        // Delays the bus by 3000 ms, so it does not set off together with the two cars.
        busAnim.setStartOffset(3000);
        busAnim.setRepeatMode(Animation.RESTART);
        busAnim.setRepeatCount(Animation.INFINITE);
        busImage.startAnimation(busAnim);

        scrollView = (ScrollView) root.findViewById(R.id.sv_body);
        headerLayout = (RelativeLayout) root.findViewById(R.id.ll_header);

        // The header starts in the risk colour; refreshList switches it to the safe colour when no
        // untrusted risk apps remain.
        setHeaderColor(riskColor);

        bodyContainer = (RiskViewContainer) root.findViewById(R.id.ll_body);
        detailContainer = (RiskViewContainer)root.findViewById(R.id.rv_detail);

        // set the layout inflater

        this.layoutInflater = inflater;
        ((ActivityMain) getActivity()).setToolbarColor(safeColor);
        buttonContainer = (LinearLayout) root.findViewById(R.id.ll_container_buttons);

        ignoreButton = (CustomTextView) root.findViewById(R.id.btn_ignore);
        // Button labels are upper-cased using the device's default locale.
        ignoreButton.setText(getString(R.string.ignore).toUpperCase(Locale.getDefault()));
        uninstallButton = (CustomTextView) root.findViewById(R.id.btn_uninstall);
        uninstallButton.setText(getString(R.string.uninstall).toUpperCase(Locale.getDefault()));
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        // When this check returns true, the usage-access dialog opens with request code 100, and
        // its result comes back in onActivityResult.
        if (CommonUtils.checkOverlayPermission()) {
            AccountUtils.showUsageAccessDialog(activity, this, 100);
        }
        // Each vendor-specific popup-permission dialog is shown only while its stored flag, under
        // that same key, is still false.
        if (CommonUtils.isMiui() && !Prefs.getBoolean2("MIUI_DISPLAY_POPUP_PERMISSION", false)) {
            // only display the permission dialog if it's miui and not asked for permission yet
            CommonUtils.showPermissionDialog(activity, "MIUI_DISPLAY_POPUP_PERMISSION");
        }
        if (CommonUtils.isHuaweiManagerInstalled() && !Prefs.getBoolean2("HUAWEI_DISPLAY_POPUP_PERMISSION", false)) {
            // only display the permission dialog if it's huawei device and not asked for permission yet
            CommonUtils.showPermissionDialog(activity, "HUAWEI_DISPLAY_POPUP_PERMISSION");
        }

        // On the first resume only: clear both containers, close any open detail view, then
        // rebuild the list.
        if (!hasResumed) {
            if (bodyContainer != null) {
                bodyContainer.removeAllViews();
            }
            if (detailContainer != null) {
                detailContainer.removeAllViews();
            }

            if (animating) {
                // animateOut sets animating to true, so it is reset right after the call.
                animateOut(selectedIndex, buttonsVisible);
                animating = false;
            }
            refreshList();
        }
        hasResumed = true;

        // Runs the same reset and rebuild once, then clears the flag. If the flag is already set
        // on the first resume, the list is built twice.
        if (pendingRefresh) {
            if (bodyContainer != null) {
                bodyContainer.removeAllViews();
            }
            if (detailContainer != null) {
                detailContainer.removeAllViews();
            }

            if (animating) {
                animateOut(selectedIndex, buttonsVisible);
                animating = false;
            }
            refreshList();
            pendingRefresh = false;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // If 2 untrusted apps remain, a Payment RiskItem with the count "2" is inserted. A null or
        // empty list resolves the Payment risk instead.
        riskApps = AntivirusApp.getAvManager().getUntrustedPaymentRiskApps();
        if (riskApps != null && riskApps.size() > 0) {
            RiskItem risk = new RiskItem(RiskType.Payment, String.valueOf(riskApps.size()), AntivirusApp.getAppContext().getString(R.string.risk_desc_payment));
            AntivirusApp.getAvManager().insertRisk(risk);
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onBackPressed() {
        // Re-fetched so the header colour matches the current count. An open detail view is closed
        // first, and only a back press with nothing open finishes the activity.
        riskApps = AntivirusApp.getAvManager().getUntrustedPaymentRiskApps();
        if (animating) {
            animateOut(selectedIndex, buttonsVisible);
            if (riskApps.size() == 0) {
                setHeaderColor(safeColor);
            } else {
                setHeaderColor(riskColor);
            }
            animating = false;
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void onEventMainThread(TextMessage message) {

    }

    public void refreshList() {

        // The untrusted risk count drives the header and the red counter, while the rows
        // themselves come from getPaymentApps further down.
        riskApps = AntivirusApp.getAvManager().getUntrustedPaymentRiskApps();

        riskCountText.setText(riskApps.size() + " ");

        // Zero untrusted apps gives the safe colour on the header and toolbar, and any other count
        // gives the risk colour.
        if (riskApps.size() == 0) {
            headerLayout.setBackgroundColor(safeColor);
            ((ActivityMain) getActivity()).setToolbarColor(safeColor);
            setHeaderColor(safeColor);
        } else {
            setHeaderColor(riskColor);
        }

        // The list is about to be rebuilt, so no row is left slid aside.
        animating = false;

        if (bodyContainer != null) {
            bodyContainer.removeAllViews();
        }

        appInfos = AntivirusApp.getRiskManager().getPaymentApps();

        if (appInfos != null && appInfos.size() > 0) {
            // Show the number of apps which applied payment apis
            countText.setText(" (" + appInfos.size() + ")");
            for (ScannedApp appInfo : appInfos) {
                // Inflated without a parent; bodyContainer.addView attaches it at the end of the
                // loop.
                View view = layoutInflater.inflate(R.layout.row_payment_item, null);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                titleView.setText(appInfo.getAppId());
                contentView = (TextView) view.findViewById(R.id.tv_content);
                paymentBox = (LinearLayout) view.findViewById(R.id.ll_payment_box);
                // A non-empty payment-risk array gives the row the risk box and colour. isLocal
                // then picks the "ignored" text over the payment-risk text.
                if (appInfo.getPaymentRisk().length != 0) {
                    if (appInfo.isLocal()) {
                        contentView.setText(getString(R.string.ignored));
                    } else {
                        contentView.setText(getString(R.string.payment_risk));
                    }


                    paymentBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_background_payment_risk));
                    contentView.setTextColor(riskColor);
                } else {
                    paymentBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_background_payment_safe));
                    contentView.setText(getString(R.string.payment_safe));
                    contentView.setTextColor(safeColor);
                }

                // important to change the icon in risk box
                ImageView riskIcon = (ImageView) view.findViewById(R.id.iv_risk);
                // The row icon is the installed app's own icon. Below API 16 the older
                // setBackgroundDrawable is used, because setBackground arrived in API 16.
                try {
                    if (Build.VERSION.SDK_INT < 16) {
                        riskIcon.setBackgroundDrawable(getActivity().getPackageManager().getApplicationIcon(appInfo.getPackageName()));
                    } else {
                        riskIcon.setBackground(getActivity().getPackageManager().getApplicationIcon(appInfo.getPackageName()));
                    }


                } catch (PackageManager.NameNotFoundException e) {
                    riskIcon.setImageResource(R.drawable.app_logo);
                    e.printStackTrace();
                }


                // The listener holds both this fragment and the row's app, so the handler knows
                // which entry was tapped.
                view.setOnClickListener(new PaymentRiskClickListener(this, appInfo));

                bodyContainer.addView(view);
            }
        } else {
            // show a list of our recommended apps
            AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);

            String[] paymentAppNames = activity.getResources().getStringArray(R.array.recommend_payment_apps_name);
            String[] paymentAppDevelopers = activity.getResources().getStringArray(R.array.recommend_payment_apps_developer);
            // Three apps per row. For example, 9 packages give 3 rows covering indices 0 to 8, and
            // because integer division drops the remainder, 10 packages also give 3 rows.
            final int size = AppConstants.paymentAppPackages.length / 3;
            TextView recommendText = (TextView) root.findViewById(R.id.tv_apps_number);

            recommendText.setText(activity.getResources().getString(R.string.payment_apps_recommend));
            // The count shows the full length of the package array, not the number of rows.
            countText.setText(" (" + AppConstants.paymentAppPackages.length + ")");


            for (int tmpIndex = 0; tmpIndex < size; tmpIndex++) {
                final View view = layoutInflater.inflate(R.layout.row_payment_recommend_item, null);
                ImageView riskIcon1 = (ImageView) view.findViewById(R.id.iv_risk1);
                ImageView starIcon1 = (ImageView) view.findViewById(R.id.iv_stars1);
                TextView titleText1 = (TextView) view.findViewById(R.id.tv_title1);
                TextView devText1 = (TextView) view.findViewById(R.id.tv_developer1);
                TextView freeText1 = (TextView) view.findViewById(R.id.tv_free1);
                // Column c of row r reads index r*3+c; row 1, for example, uses entries 3, 4 and
                // 5. The icon, name and developer arrays must stay aligned with the package array.
                riskIcon1.setImageResource(AppConstants.paymentIconResIds[tmpIndex * 3 + 0]);
                titleText1.setText(paymentAppNames[tmpIndex * 3 + 0]);
                devText1.setText(paymentAppDevelopers[tmpIndex * 3 + 0]);

                ImageView riskIcon2 = (ImageView) view.findViewById(R.id.iv_risk2);
                ImageView starIcon2 = (ImageView) view.findViewById(R.id.iv_stars2);
                TextView titleText2 = (TextView) view.findViewById(R.id.tv_title2);
                TextView devText2 = (TextView) view.findViewById(R.id.tv_developer2);
                TextView freeText2 = (TextView) view.findViewById(R.id.tv_free2);
                riskIcon2.setImageResource(AppConstants.paymentIconResIds[tmpIndex * 3 + 1]);
                titleText2.setText(paymentAppNames[tmpIndex * 3 + 1]);
                devText2.setText(paymentAppDevelopers[tmpIndex * 3 + 1]);


                ImageView riskIcon3 = (ImageView) view.findViewById(R.id.iv_risk3);
                ImageView starIcon3 = (ImageView) view.findViewById(R.id.iv_stars3);
                TextView titleText3 = (TextView) view.findViewById(R.id.tv_title3);
                TextView devText3 = (TextView) view.findViewById(R.id.tv_developer3);
                TextView freeText3 = (TextView) view.findViewById(R.id.tv_free3);
                riskIcon3.setImageResource(AppConstants.paymentIconResIds[tmpIndex * 3 + 2]);
                titleText3.setText(paymentAppNames[tmpIndex * 3 + 2]);
                devText3.setText(paymentAppDevelopers[tmpIndex * 3 + 2]);

                // star rating icons for each app
                if (AppConstants.minVersions[tmpIndex * 3 + 0] <= 4.0) {
                    starIcon1.setImageResource(R.drawable.star_payment_app_4);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 0] < 4.5) {
                    starIcon1.setImageResource(R.drawable.star_payment_app_4_half_less);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 0] > 4.5) {
                    starIcon1.setImageResource(R.drawable.star_payment_app_4_half_more);
                } else {
                    starIcon1.setImageResource(R.drawable.star_payment_app_4_half);
                }
                if (AppConstants.minVersions[tmpIndex * 3 + 1] <= 4.0) {
                    starIcon2.setImageResource(R.drawable.star_payment_app_4);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 1] < 4.5) {
                    starIcon2.setImageResource(R.drawable.star_payment_app_4_half_less);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 1] > 4.5) {
                    starIcon2.setImageResource(R.drawable.star_payment_app_4_half_more);
                } else {
                    starIcon2.setImageResource(R.drawable.star_payment_app_4_half);
                }
                if (AppConstants.minVersions[tmpIndex * 3 + 2] <= 4.0) {
                    starIcon3.setImageResource(R.drawable.star_payment_app_4);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 2] < 4.5) {
                    starIcon3.setImageResource(R.drawable.star_payment_app_4_half_less);
                } else if (AppConstants.minVersions[tmpIndex * 3 + 2] > 4.5) {
                    starIcon3.setImageResource(R.drawable.star_payment_app_4_half_more);
                } else {
                    starIcon3.setImageResource(R.drawable.star_payment_app_4_half);
                }


                // The three boxes of the row become its tap targets.
                final LinearLayout appButton1 = (LinearLayout) view.findViewById(R.id.ll_payment_box1);
                final LinearLayout appButton2 = (LinearLayout) view.findViewById(R.id.ll_payment_box2);
                final LinearLayout appButton3 = (LinearLayout) view.findViewById(R.id.ll_payment_box3);

                riskIcon3.setImageResource(AppConstants.paymentIconResIds[tmpIndex * 3 + 2]);
                titleText3.setText(paymentAppNames[tmpIndex * 3 + 2]);
                devText3.setText(paymentAppDevelopers[tmpIndex * 3 + 2]);

                // Each listener class receives only the row index; the column it serves is fixed
                // by which class it is.
                appButton1.setOnClickListener(new OpenMarketListener0(this, tmpIndex));
                appButton2.setOnClickListener(new OpenMarketListener1(this, tmpIndex));
                appButton3.setOnClickListener(new OpenMarketListener2(this, tmpIndex));


                // For an app that is already installed, the free label is emptied and a check mark
                // is drawn at its right end instead.
                if (CommonUtils.isPackageInstalled(AppConstants.paymentAppPackages[tmpIndex * 3 + 0], activity)) {
                    freeText1.setText("");
                    freeText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_payment_check_mark, 0);
                }
                if (CommonUtils.isPackageInstalled(AppConstants.paymentAppPackages[tmpIndex * 3 + 1], activity)) {
                    freeText2.setText("");
                    freeText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_payment_check_mark, 0);
                }
                if (CommonUtils.isPackageInstalled(AppConstants.paymentAppPackages[tmpIndex * 3 + 2], activity)) {
                    freeText3.setText("");
                    freeText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_payment_check_mark, 0);
                }
                bodyContainer.addView(view);
            }
        }
    }

    /**
     * Opens the detail view: the selected row rises, the others slide out to the left, and the
     * detail container and, optionally, the button bar slide up.
     */
    public void animateIn(int selectedIndex, boolean showButtonContainer) {
        int itemCount = bodyContainer.getChildCount();

        animating = true;


        // Slides a view one own-width to the left over 1 second with an overshoot; this single
        // instance is shared by every row that is not selected.
        slideAll = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAll.setInterpolator(new AnticipateOvershootInterpolator());
        slideAll.setDuration(1 * 1000);
        slideAll.setFillAfter(true);

        for (int index = 0; index < itemCount; index++) {
            // move selected view first
            if (index == selectedIndex) {
                currentChild = bodyContainer.getChildAt(index);

                // After 500 ms the selected row moves up by index times its own height; index 3,
                // for example, ends at -3.0 heights.
                slideSelected = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f * index);
                slideSelected.setDuration(500);
                slideSelected.setFillAfter(true);
                slideSelected.setStartOffset(500);
                currentChild.startAnimation(slideSelected);
                // Rows stop taking taps while the detail view is open; animateOut makes them
                // clickable again.
                currentChild.setClickable(false);
            } else {
                currentChild = bodyContainer.getChildAt(index);
                currentChild.startAnimation(slideAll);
                currentChild.setClickable(false);
            }
            // move the detail container in.
            slideContainer = new TranslateAnimation(0.0f, 0.0f, 1000, (-103 * (itemCount - 1)) * getResources().getDisplayMetrics().density);
            slideContainer.setDuration(500);
            slideContainer.setFillAfter(true);
            slideContainer.setStartOffset(500);
            detailContainer.startAnimation(slideContainer);
        }

        // The bar is made visible and clickable, then slides up from one own-height below in 100
        // ms, starting after the rows finish at 1000 ms.
        if (showButtonContainer == true) {
            buttonContainer.setVisibility(View.VISIBLE);
            ignoreButton.setClickable(true);
            uninstallButton.setClickable(true);
            slideButtons = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideButtons.setDuration(100);
            slideButtons.setFillAfter(true);
            slideButtons.setStartOffset(1000);
            buttonContainer.startAnimation(slideButtons);
        }
    }

    /**
     * Reverses animateIn. Button taps are disabled before the bar slides back down by its own
     * height.
     */
    public void animateOut(int selectedIndex, final boolean showButtonContainer) {
        if (showButtonContainer == true) {
            ignoreButton.setClickable(false);
            uninstallButton.setClickable(false);
            slideButtons = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            slideButtons.setDuration(100);
            slideButtons.setFillAfter(true);
            buttonContainer.startAnimation(slideButtons);
        }

        int itemCount = bodyContainer.getChildCount();

        animating = true;

        // The other rows return from one width to the left; the 250 ms delay lets the buttons and
        // the selected row move first.
        slideAll = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAll.setInterpolator(new AnticipateOvershootInterpolator());
        slideAll.setDuration(1 * 1000);
        slideAll.setFillAfter(true);
        slideAll.setStartOffset(250);

        for (int index = 0; index < itemCount; index++) {
            // move selected view first
            if (index == selectedIndex) {
                currentChild = bodyContainer.getChildAt(index);

                // The selected row drops from -index heights back to 0 without delay, and each row
                // becomes clickable again.
                slideSelected = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f * index, Animation.RELATIVE_TO_SELF, 0.0f);
                slideSelected.setDuration(500);
                slideSelected.setFillAfter(true);
                currentChild.startAnimation(slideSelected);
                currentChild.setClickable(true);
            } else {
                currentChild = bodyContainer.getChildAt(index);
                currentChild.startAnimation(slideAll);
                currentChild.setClickable(true);
            }
            // move the detail container out.
            slideContainer = new TranslateAnimation(0.0f, 0.0f, (-103 * (itemCount - 1)) * getResources().getDisplayMetrics().density, 1000);
            slideContainer.setDuration(500);
            slideContainer.setFillAfter(true);
            detailContainer.startAnimation(slideContainer);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled uninstall does nothing; only RESULT_OK reports success to ActivityMain, and
        // any other result code is ignored.
        if (requestCode == uninstallRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // nothing happens, User cancelled uninstallation
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    ((ActivityMain) getActivity()).setResultOk(1);
                }
            }
        }

        // Code 100 comes from the usage-access dialog in onResume. The check's return value is not
        // used here, and setResultOk(1) runs whatever the result code is.
        if (requestCode == 100) {
            CommonUtils.checkOverlayPermission();
            ((ActivityMain) getActivity()).setResultOk(1);
        }
    }

    /**
     * Colours the header, the toolbar and the status bar together. It needs the activity field to
     * be set, which onCreate and onCreateView do.
     */
    final void setHeaderColor(int color) {
        headerLayout.setBackgroundColor(color);
        ((ActivityMain) getActivity()).setToolbarColor(color);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
