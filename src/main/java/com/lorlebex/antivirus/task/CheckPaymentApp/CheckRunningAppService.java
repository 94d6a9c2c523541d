package com.lorlebex.antivirus.task.CheckPaymentApp;

import de.greenrobot.event.EventBus;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.IBinder;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.service.ServiceOverlayScreen;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

/**
 * Check payment app every 2 seconds
 */
public class CheckRunningAppService extends Service {

    /**
     * Read by RunningAppMonitor on its own thread; set in onStartCommand before the monitor
     * starts.
     */
    ActivityManager activityManager;

    UsageStatsManager usageStats;

    /**
     * Loop flag for RunningAppMonitor; clearing it in onDestroy ends the loop after its current
     * sleep.
     */
    boolean running;

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Managers are fetched before the monitor starts, because the monitor reads them right
        // away.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (CommonUtils.isLollipopNot50()) {
            usageStats = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        }

        // Each start command launches another monitor thread; all of them share this one flag.
        running = true;
        new RunningAppMonitor(this).start();

        // The value passed on to the superclass is 1 in place of the caller's flags.
        flags = 1;

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Only consumed events act here. Type 1 shows the overlay if payment alerts are on; type 2
     * shows it if browser alerts are on and the package is not whitelisted; any other type closes
     * the overlay.
     */
    public void onEventMainThread(PaymentAppEvent ev) {
        if (ev.isConsumed()) {
            if (ev.getAppType() == 1) {
                if (Prefs.getBoolean2("pref_key_notification_payment", true)) {
                    showOverlay(ev);
                }
            } else if (ev.getAppType() == 2) {
                if (Prefs.getBoolean2("pref_key_notification_browser", true)) {
                    if (!AntivirusApp.getAvManager().isDomainWhiteListed(ev.getPackageName())) {
                        showOverlay(ev);
                    }
                }
            } else {
                // stop itself
                Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
                stopService(new Intent(this, ServiceOverlayScreen.class));
                // An empty name is not stored, so the last overlay package is kept.
                if (!ev.getPackageName().isEmpty()) {
                    Prefs.setString("OVERLAY_SHOWED_PACKAGE", ev.getPackageName());
                }
            }
        }
    }

    /**
     * For type 1 the overlay opens only when the package differs from the last one stored, so
     * staying in one payment app for many 2 s polls shows it once. Other types open it every time.
     */
    private void showOverlay(PaymentAppEvent ev) {
        if (ev.getAppType() == 1) {
            if (!Prefs.getString2("OVERLAY_SHOWED_PACKAGE", "").equals(ev.getPackageName())) {
                Prefs.setString("OVERLAY_SHOWED_PACKAGE", ev.getPackageName());
                Prefs.setBoolean("OVERLAY_STOP_ITSELF", false);

                Intent intent = new Intent(this, ServiceOverlayScreen.class);
                intent.putExtra("is_risky", ev.isRisky());
                intent.putExtra("packageName", ev.getPackageName());
                intent.putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
                startService(intent);
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.VisitedPaymentApp, ev.getPackageName());
            }
        } else {
            Prefs.setBoolean("OVERLAY_STOP_ITSELF", false);

            Intent intent = new Intent(this, ServiceOverlayScreen.class);
            intent.putExtra("is_risky", ev.isRisky());
            intent.putExtra("packageName", ev.getPackageName());
            intent.putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
            startService(intent);
        }
    }
}
