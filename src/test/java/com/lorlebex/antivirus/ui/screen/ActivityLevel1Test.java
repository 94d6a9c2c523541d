package com.lorlebex.antivirus.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.task.CheckPaymentApp.OverlayRiskEvent;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.task.avl.AvlScanInfo;
import com.lorlebex.antivirus.task.backup2.BackupTaskInfo;
import com.lorlebex.antivirus.task.binding.BindingCheckData;
import com.lorlebex.antivirus.task.browser.BrowserScanData;
import com.lorlebex.antivirus.task.cloudscan.CloudScanEventPayload;
import com.lorlebex.antivirus.task.deepclean.DeepCleanEvent;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoData;
import com.lorlebex.antivirus.task.junk.JunkScanInfo;
import com.lorlebex.antivirus.task.riskpayment.RiskPaymentData;
import com.lorlebex.antivirus.task.rootcheck.RootedCheckRequest;
import com.lorlebex.antivirus.task.stagefright.StageFrightCheckData;
import com.lorlebex.antivirus.task.unknownsource.UnknownSourceCheckData;
import com.lorlebex.antivirus.task.vulnerability.VulnerabilityCheckData;
import com.lorlebex.antivirus.task.wifi.WifiStatusLegacy;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import de.greenrobot.event.EventBus;
import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Text is measured for real (NATIVE graphics), as the screens' own drawing needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemoryShadow.class)
public class ActivityLevel1Test {

    @Before
    public void server() throws Exception {
        BackendServer.start();
        // The spin ring redraws itself on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static Fragment shown(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Installs an app whose APK holds the given bytes (README "Stand-ins" names the samples).
     */
    static void install(String packageName, String content) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        Files.write(apk.toPath(), content.getBytes("US-ASCII"));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityController<ActivityLevel1> scanScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel1.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.ScanScreen.ordinal());
        return Robolectric.buildActivity(ActivityLevel1.class, intent).setup().visible();
    }

    /**
     * The four rings run for 25 s at most; then the screen waits for its checks to report.
     */
    private static void runScanRings() throws InterruptedException {
        for (int i = 0; i < 1700; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (i % 100 == 0) {
                Thread.sleep(20);
            }
        }
    }

    final Set<Class<?>> reported = new HashSet<Class<?>>();

    public void onEventMainThread(TextMessage message) {
        if (message.isConsumed()) {
            reported.add(message.getClass());
        }
    }

    @Test
    public void launchShowsSpinScreenAndStartOpensScan() throws Exception {
        ActivityLevel1 activity = Robolectric.buildActivity(ActivityLevel1.class).setup().visible().get();
        assertTrue(shown(activity) instanceof SpinFragment);
        TextView start = (TextView) activity.findViewById(R.id.tv_start);

        // START works once the app is initialized and the intro has revealed it. The intro is
        // built when the ring first draws.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 150 && !start.hasOnClickListeners(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("START", start.getText().toString());
        assertTrue(start.hasOnClickListeners());
        // The install campaign (assets/aux.properties) is reported at start.
        assertTrue(new String(Files.readAllBytes(activity.getFileStreamPath("analytics.log").toPath()), "UTF-8")
                .matches("(?s).*event campaign_data \\{.*source=lorlebex-main-web.*"));
        start.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof ScanFragment);
    }

    @Test
    public void scanOfATrojanRunsEachCheckAndEndsInDangerOnTheRiskScreen() throws Exception {
        install("com.example.trojan", "sample-trojan");
        install("com.example.adware", "sample-adware-cloud");
        // A cloud scan already done (as the Spin screen leaves it) does not keep the scan's from
        // running on the rebuilt app list.
        AppUtils.sendCloudScanEvent();
        TaskTestHelper.awaitTasks();
        File residual = new File(Environment.getExternalStorageDirectory(), "ExampleChat/logs/chat.log");
        residual.getParentFile().mkdirs();
        Files.write(residual.toPath(), new byte[8192]);
        EventBus.getDefault().register(this);
        ActivityLevel1 activity = scanScreen().get();
        assertTrue(shown(activity) instanceof ScanFragment);
        runScanRings();
        for (int i = 0; i < 50 && !(shown(activity) instanceof RiskFragment); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        assertTrue(shown(activity) instanceof RiskFragment);
        assertTrue(reported.containsAll(Arrays.asList(GenAppInfoData.class, JunkScanInfo.class,
                RootedCheckRequest.class, BindingCheckData.class, WifiStatusLegacy.class, BackupTaskInfo.class,
                BrowserScanData.class, OverlayRiskEvent.class, UnknownSourceCheckData.class,
                VulnerabilityCheckData.class, StageFrightCheckData.class, DeepCleanEvent.class,
                CloudScanEventPayload.class, RiskPaymentData.class, AvlScanInfo.class)));
        assertEquals(activity.getString(R.string.health_in_danger),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("/ExampleChat/logs;", Prefs.getString2("RESIDUAL_FOLDERS", ""));
        assertEquals(ItemState.ALIVE, AntivirusApp.getAvManager().getRiskList(RiskType.ResidualFile).get(0).getState());
        // A check that finds nothing clears its risk.
        assertEquals(ItemState.RESOLVED, AntivirusApp.getAvManager().getRiskList(RiskType.Payment).get(0).getState());
        assertEquals(ItemState.ALIVE, AntivirusApp.getAvManager().getRiskList(RiskType.Adware).get(0).getState());

        activity.findViewById(R.id.btn_resolve_all).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.trojan", uninstall.getDataString());
        // A done uninstall is reported, so the screen goes on with the next action.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("COM.LORLEBEX.PACKAGE_REMOVED", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theScanScreenKeepsScanningAfterAPauseWithoutAStop() throws Exception {
        scanScreen().pause().resume();
        TaskTestHelper.awaitTasks();
    }

    @Test
    public void aScanEndingInTheBackgroundNotifiesAndOpensOnTheRiskScreen() throws Exception {
        ActivityController<ActivityLevel1> controller = scanScreen();
        controller.pause().stop();
        runScanRings();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Notification finished = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(controller.get().getString(R.string.scan_finished), finished.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppScreen.RiskScreen.ordinal(), shadowOf(finished.contentIntent).getSavedIntent()
                .getIntExtra("pref_key_current_fragment_index", -1));
        TaskTestHelper.awaitTasks();
    }

    @Test
    public void spinStoresTheInstalledAppsWithTheirCloudVerdicts() throws Exception {
        install("com.example.trojan", "sample-trojan");
        Robolectric.buildActivity(ActivityLevel1.class).setup().visible();
        ScannedApp trojan = null;
        for (int i = 0; i < 150 && (trojan == null || trojan.getVirusName() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            trojan = AntivirusApp.getAvManager().getApp("com.example.trojan");
        }
        assertEquals("Trojan/Android.SmsSender.a", trojan.getVirusName());
        assertEquals(10, trojan.getScore());
        // the scan stores each verdict as it comes, and its risks when it ends
        TaskTestHelper.awaitTasks();
        assertEquals(ItemState.ALIVE, AntivirusApp.getAvManager().getRiskList(RiskType.Virus).get(0).getState());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        Prefs.setString("account_token", "token");
        ActivityLevel1 activity = Robolectric.buildActivity(ActivityLevel1.class).setup().visible().get();
        AppScreen[] screens = {AppScreen.ScanScreen, AppScreen.JunkScreen, AppScreen.PaymentScreen,
                AppScreen.BackupScreen, AppScreen.DeviceScreen, AppScreen.WIFIScreen,
                AppScreen.NotificationSettingScreen, AppScreen.AboutScreen};
        assertEquals(screens.length, activity.drawerItems.size());
        for (int i = 0; i < screens.length; i++) {
            activity.onPositionSelected(i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(screens[i].ordinal(), intent.getIntExtra("pref_key_current_fragment_index", -1));
            Class<? extends ActivityMain> target = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(ActivityMain.class);
            ActivityMain opened = Robolectric.buildActivity(target, intent).setup().get();
            assertEquals(screens[i].screenClass, shown(opened).getClass());
        }
    }
}
