package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.service.ServicePkgChange;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The virus, adware, app-manager and payment screens on apps the test installs, after the
 * program's start has listed them and the backend's cloud scan has scored them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemoryShadow.class)
public class AppListScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Installs com.example.NAME (without dashes) for each name, its APK holding the stand-ins' sample-NAME bytes. */
    void startWith(String... names) throws Exception {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (String name : names) {
            File apk = new File(app.getCacheDir(), name + ".apk");
            FileOutputStream out = new FileOutputStream(apk);
            out.write(("sample-" + name).getBytes("US-ASCII"));
            out.close();
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.replace("-", "");
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName,
                    new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        // The launcher screen lists the apps, then has the cloud scan score them.
        Robolectric.buildActivity(ActivityLevel1.class).setup();
        for (int i = 0; i < 50 && !cloudScanDone(); i++) {
            settle();
        }
    }

    static boolean cloudScanDone() {
        return AntivirusApp.getAvManager().getTask("CloudScanTask") != null
                && AntivirusApp.getAvManager().getTask("CloudScanTask").state == TaskState.DONE;
    }

    /**
     * Runs the tasks and what they post. The clock moves so that frames run: a layout waiting for
     * its frame holds back the EventBus messages behind it.
     */
    static void settle() throws Exception {
        TaskTestHelper.awaitTasks();
        frames();
    }

    static void frames() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    ActivityLevel2 open(AppScreen screen) {
        Intent intent = new Intent(app, ActivityLevel2.class).putExtra("pref_key_current_fragment_index", screen.ordinal());
        ActivityLevel2 activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().visible().get();
        frames();
        return activity;
    }

    static Uri uninstalled(ActivityLevel2 activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
        return intent.getData();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void virusScreenUninstallsTheVirusAndIgnoringTrustsIt() throws Exception {
        startWith("trojan", "adware-cloud");
        ActivityLevel2 activity = open(AppScreen.VirusScreen);
        ViewGroup body = (ViewGroup) activity.findViewById(R.id.ll_body);
        // Score 10 is a virus; the adware's 7 is below the threshold of 8.
        assertEquals(1, body.getChildCount());
        assertEquals("com.example.trojan", text(body, R.id.tv_title));
        activity.findViewById(R.id.btn_uninstall_all).performClick();
        assertEquals("package:com.example.trojan", uninstalled(activity).toString());

        activity.findViewById(R.id.btn_ignore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("com.example.trojan", AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.IgnoredVirus).getActionTarget());
        // A trusted app is no virus any more.
        assertTrue(AntivirusApp.getAvManager().getDangerousApps(8).isEmpty());
        assertEquals(0, body.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void adwareScreenUninstallsTheAdware() throws Exception {
        startWith("trojan", "adware-cloud");
        ActivityLevel2 activity = open(AppScreen.AdwareScreen);
        ViewGroup body = (ViewGroup) activity.findViewById(R.id.ll_body);
        assertEquals(1, body.getChildCount());
        assertTrue(text(body, R.id.tv_content).startsWith("Adware/Android.AdPush.b"));
        activity.findViewById(R.id.btn_uninstall_all).performClick();
        assertEquals("package:com.example.adwarecloud", uninstalled(activity).toString());
    }

    @Test
    public void appManagerUninstallsOrTrustsTheSelectedAppsAndFollowsARemoval() throws Exception {
        startWith("trojan", "clean");
        ActivityLevel2 activity = open(AppScreen.AppManagerScreen);
        ListView list = (ListView) activity.findViewById(R.id.lv_apps);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("All (2)", text(activity.getWindow().getDecorView(), R.id.tv_all_number));
        assertEquals("Virus (1)", text(activity.getWindow().getDecorView(), R.id.tv_virus_number));
        // Each counter filters the list.
        activity.findViewById(R.id.tv_virus_number).performClick();
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.tv_all_number).performClick();
        frames();
        assertEquals(2, list.getAdapter().getCount());
        // The virus comes first.
        list.getChildAt(0).findViewById(R.id.cb_app_selection).performClick();
        activity.findViewById(R.id.ll_container_buttons).performClick();
        assertEquals("package:com.example.trojan", uninstalled(activity).toString());

        // The system removes it, and the package-change service tells the screen.
        shadowOf(app.getPackageManager()).deletePackage("com.example.trojan");
        Robolectric.buildService(ServicePkgChange.class, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.trojan"))).create().startCommand(0, 1);
        frames();
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.cb_app_selection).performClick();
        activity.findViewById(R.id.btn_ignore).performClick();
        assertEquals("com.example.clean", AntivirusApp.getAvManager().getTrustedApps().get(0).getPackageName());
    }

    @Test
    public void paymentScreenAsksForUsageAccessAndIgnoresOrUninstallsTheRiskyApp() throws Exception {
        startWith("payment-risk");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityLevel2 activity = open(AppScreen.PaymentScreen);
        Dialog usageAccess = ShadowDialog.getLatestDialog();
        usageAccess.findViewById(R.id.tv_right).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ViewGroup body = (ViewGroup) activity.findViewById(R.id.ll_body);
        assertEquals(1, body.getChildCount());
        assertEquals(activity.getString(R.string.payment_risk), text(body, R.id.tv_content));
        body.getChildAt(0).performClick();
        ViewGroup details = (ViewGroup) activity.findViewById(R.id.rv_detail);
        assertEquals(2, details.getChildCount());
        assertEquals("Accepts payment pages from an unchecked server", text(details.getChildAt(0), R.id.tv_payment_detail));
        activity.findViewById(R.id.btn_uninstall).performClick();
        assertEquals("package:com.example.paymentrisk", uninstalled(activity).toString());

        activity.findViewById(R.id.btn_ignore).performClick();
        assertEquals(activity.getString(R.string.ignored), text(body, R.id.tv_content));
        assertTrue(AntivirusApp.getAvManager().getUntrustedPaymentRiskApps().isEmpty());
        assertEquals("com.example.paymentrisk", AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.IgnoredRiksyPayment).getActionTarget());
    }
}
