package com.lorlebex.antivirus.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

public class ServiceOverlayScreen extends Service {
    WindowManager wm;
    View overlayView;
    ActivityManager mActivityManager;
    LinearLayout overlayLayout;
    View pendingView;

    private WindowManager.LayoutParams layoutParams;
    private boolean overlayShown;

    private boolean stopItself = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // One view is inflated per service instance and reused for every start request.
        overlayView = LayoutInflater.from(this).inflate(R.layout.overlay_payment, null);
        pendingView = null;

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A top-of-screen system alert window that never takes focus.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888
        );

        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;

        overlayShown = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Declared outside the try so the auto-dismiss decision below still runs when setup
        // throws.
        boolean isRaisk = false;
        try {
            String pkgName = intent.getStringExtra("packageName");
            isRaisk = intent.getBooleanExtra("is_risky", false);
            int position = intent.getIntExtra("pref_key_current_fragment_index", 0);
            // A second start updates the existing window instead of adding the view twice.
            if (overlayShown) {
                wm.updateViewLayout(overlayView, layoutParams);
            } else {
                wm.addView(overlayView, layoutParams);
                overlayShown = true;
            }

            ScannedApp scannedApp = AntivirusApp.getAvManager().getApp(pkgName);
            boolean isTrust = false;
            if (scannedApp != null) {
                isTrust = scannedApp.isTrusted();
                // A trusted app is never shown as risky, whatever the intent said.
                if (isTrust) isRaisk = false;
            }

            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            overlayLayout = (LinearLayout) overlayView.findViewById(R.id.ll_overlay);
            ImageView ivAlert = (ImageView) overlayView.findViewById(R.id.iv_alert);
            TextView tvDetail = (TextView) overlayView.findViewById(R.id.tv_notice_detail);
            TextView tvIgnoreDetail = (TextView) overlayView.findViewById(R.id.tv_ignore_detail);

            TextView mTitleText = (TextView) overlayView.findViewById(R.id.tv_notice_title);

            TextView mSecuredText = (TextView) overlayView.findViewById(R.id.tv_secured_by);

            TextView mYesBtn = (TextView) overlayView.findViewById(R.id.tv_yes);
            TextView mNoBtn = (TextView) overlayView.findViewById(R.id.tv_no);
            TextView mAction = (TextView) overlayView.findViewById(R.id.tv_action);
            TextView mIgnore = (TextView) overlayView.findViewById(R.id.tv_ignore);
            String appName;
            // Falls back to the package name when the app has no label.
            if (CommonUtils.getAppLabel(pkgName).isEmpty())
                appName = pkgName;
            else
                appName = CommonUtils.getAppLabel(pkgName);

            //set ignore button visible if app label empty and detail btn visible
            if (appName.equals(pkgName) && mAction.getVisibility() == View.VISIBLE)
                mIgnore.setVisibility(View.VISIBLE);
            else
                mIgnore.setVisibility(View.GONE);

            String ignored = new String(getResources().getString(R.string.ignore));
            SpannableString spanIgnored = new SpannableString(ignored);
            // The whole label is underlined so it looks like a link.
            spanIgnored.setSpan(new UnderlineSpan(), 0, ignored.length(), 0);
            mIgnore.setText(spanIgnored);

            String tvDetailString = new String(getResources().getString(R.string.overlay_detail));
            SpannableString content = new SpannableString(tvDetailString);
            content.setSpan(new UnderlineSpan(), 0, tvDetailString.length(), 0);
            mAction.setText(content);

            tvIgnoreDetail.setText(String.format(getResources().getString(R.string.web_white_list_ask), appName));

            ImageView close = (ImageView) overlayView.findViewById(R.id.tv_close);
            String detail = isRaisk ? String.format(getString(R.string.overlay_dangerous_detail), appName)
                    : String.format(getString(R.string.overlay_safe_details), appName);
            // The trusted text takes priority over both the risky and safe texts.
            tvDetail.setText(isTrust ? String.format(getString(R.string.overlay_trusted_details), appName) : detail);
            mTitleText.setText(isRaisk ? getString(R.string.deep_audit_apk_status_dangerous) : getString(R.string.deep_audit_apk_status_safe));
            ivAlert.setImageResource(isRaisk ? R.drawable.icon_overlay_risky : R.drawable.icon_overlay_safe);
            tvDetail.setOnClickListener(new OverlayDetailClickListener(this, position));
            // The action button is hidden only here and never shown again, so after a safe result
            // it stays hidden for later risky results on the same view.
            if (!isRaisk) mAction.setVisibility(View.GONE);
            mAction.setOnClickListener(new OverlayActionClickListener(this, position));
            close.setOnClickListener(new OverlayCloseClickListener(this));
            mIgnore.setOnClickListener(new OverlayIgnoreClickListener(this, appName));
            mNoBtn.setOnClickListener(new OverlayNoClickListener(this, mYesBtn, mNoBtn, mAction, mIgnore, mSecuredText));
            mYesBtn.setOnClickListener(new OverlayYesClickListener(this, appName));

        } catch (Exception e) {
            Log.e("AV", "Not argument passed");
        }

        if (!isRaisk) {
            // Safe results dismiss themselves after 3000 ms; risky ones wait for the user.
            new Handler().postDelayed(new OverlayAutoDismissTask(this), 3000);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        removeOverlay();
    }

    final synchronized void removeOverlay() {
        // Removal happens only when the stop flag was set beforehand; otherwise the overlay stays
        // shown.
        stopItself = Prefs.getBoolean2("OVERLAY_STOP_ITSELF", false);
        if (stopItself && overlayShown) {
            // The flag is cleared so one request removes the overlay only once.
            Prefs.setBoolean("OVERLAY_STOP_ITSELF", false);
            overlayView.setVisibility(View.GONE);
            // The view is hidden at once and detached 10 ms later by the posted task.
            new Handler().postDelayed(new OverlayRemoveTask(this), 10);
            overlayShown = false;
            stopItself = false;
        }
    }
}
