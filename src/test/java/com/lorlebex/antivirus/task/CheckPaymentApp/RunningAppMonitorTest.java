package com.lorlebex.antivirus.task.CheckPaymentApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.service.ServiceOverlayScreen;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The running-app monitor on payment apps the test stores as the cloud scan leaves them, and the
 * overlay it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningAppMonitorTest {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<CheckRunningAppService> monitor;

    static void store(String pkg, int appType, String... paymentRisks) {
        ScannedApp scanned = new ScannedApp(pkg, pkg);
        scanned.setApkPath("/data/app/" + pkg + ".apk");
        scanned.setMd5("md5-" + pkg);
        scanned.setAppType(appType);
        scanned.setPaymentRisk(paymentRisks);
        AntivirusApp.getAvManager().insertApp(scanned);
    }

    @Before
    public void startMonitorService() throws Exception {
        store("com.example.bank", 1, "Other apps can draw over its payment screens");
        // AntivirusApp starts it with a plain intent.
        monitor = Robolectric.buildService(CheckRunningAppService.class).create();
    }

    /** Its monitor thread polls every 2 s until the service is gone: let the last poll end. */
    @After
    public void stopMonitorService() throws Exception {
        boolean polling = monitor.get().running;
        monitor.destroy();
        if (polling) {
            Thread.sleep(2100);
        }
        settle();
    }

    /**
     * Runs the tasks and their results, moving the clock so that frames run: a window waiting
     * for its frame holds back the EventBus messages behind it.
     */
    static void settle() throws Exception {
        TaskTestHelper.awaitTasks();
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The overlay service that the monitor asked for last, or null. */
    public static Intent overlayStarted() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(ServiceOverlayScreen.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The view that the overlay service shows last. */
    View overlayView() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    void check(String pkg) throws Exception {
        PaymentAppEvent event = new PaymentAppEvent("CheckPaymentAppEvent");
        event.setPackageName(pkg);
        TaskManager.getInstance().submit(new CheckPaymentAppTask(event));
        settle();
    }

    @Test
    public void aRiskyPaymentAppInFrontShowsTheOverlayWhoseDetailOpensTheRiskScreen() throws Exception {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.bank")
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(System.currentTimeMillis()).build());
        monitor.startCommand(0, 1);
        Thread.sleep(300);
        settle();
        Intent intent = overlayStarted();
        assertEquals("com.example.bank", intent.getStringExtra("packageName"));
        assertTrue(intent.getBooleanExtra("is_risky", false));
        assertEquals("com.example.bank", AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.VisitedPaymentApp).getActionTarget());

        ServiceController<ServiceOverlayScreen> overlay = Robolectric.buildService(ServiceOverlayScreen.class, intent).create().startCommand(0, 1);
        View view = overlayView();
        assertEquals(app.getString(R.string.deep_audit_apk_status_dangerous), ((TextView) view.findViewById(R.id.tv_notice_title)).getText().toString());
        view.findViewById(R.id.tv_notice_detail).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLevel1.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppScreen.RiskScreen.ordinal(), opened.getIntExtra("pref_key_current_fragment_index", -1));
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void anotherAppInFrontClosesTheOverlayAndPaymentAlertsCanBeTurnedOff() throws Exception {
        store("com.example.notes", 0);
        check("com.example.notes");
        assertEquals(ServiceOverlayScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Prefs.setBoolean("pref_key_notification_payment", false);
        check("com.example.bank");
        assertNull(overlayStarted());
    }

    @Test
    public void theOverlayOfASafeOrTrustedAppDismissesItself() throws Exception {
        store("com.example.wallet", 1);
        check("com.example.wallet");
        ServiceController<ServiceOverlayScreen> overlay = Robolectric.buildService(ServiceOverlayScreen.class, overlayStarted()).create().startCommand(0, 1);
        View view = overlayView();
        assertEquals(app.getString(R.string.deep_audit_apk_status_safe), ((TextView) view.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_action).getVisibility());
        for (int i = 0; i < 250 && view.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());

        // An app the user trusts is no risk, whatever the monitor says.
        ScannedApp bank = AntivirusApp.getAvManager().getApp("com.example.bank");
        bank.setTrusted(true);
        AntivirusApp.getAvManager().updateApp(bank);
        Robolectric.buildService(ServiceOverlayScreen.class, new Intent().putExtra("packageName", "com.example.bank").putExtra("is_risky", true)).create().startCommand(0, 1);
        view = overlayView();
        assertEquals(app.getString(R.string.deep_audit_apk_status_safe), ((TextView) view.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals(String.format(app.getString(R.string.overlay_trusted_details), "com.example.bank"),
                ((TextView) view.findViewById(R.id.tv_notice_detail)).getText().toString());
    }
}
