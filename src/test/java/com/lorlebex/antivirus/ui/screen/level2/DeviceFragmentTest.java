package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lorlebex.antivirus.device.receiver.AdminReceiver;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Two devices of one account, played in turn by this app: each signs in and binds through the
 * push stand-in, then one sends commands to the other from the device screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class DeviceFragmentTest {

    static final String PHONE_A = "02:00:00:00:00:0a";
    static final String PHONE_B = "02:00:00:00:00:0b";

    static DevicePolicyManager policy() {
        return (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @Before
    public void server() throws Exception {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return done.call();
    }

    /** This app plays the device with this Wi-Fi address. */
    static void become(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Becomes a new device with this Wi-Fi address and signs in on the login screen. */
    static void signInAs(String mac, String email) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        become(mac);
        CommonUtils.resetDeviceBinding();
        Intent intent = new Intent(app, ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.LoginScreen.ordinal());
        ActivityMain login = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_submit).performClick();
        assertTrue(await(() -> Prefs.getBoolean2("device_bind_result", false)));
    }

    static String text(Dialog dialog, int id) {
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Starts the program and opens the screen of the drawer's item at this position. */
    static Object openFromDrawer(int item) {
        ActivityLevel1 start = Robolectric.buildActivity(ActivityLevel1.class).setup().get();
        start.onPositionSelected(item);
        Intent open = shadowOf(start).getNextStartedActivity();
        ActivityMain activity = Robolectric.buildActivity(ActivityLevel2.class, open).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void lockSentFromOneDeviceRunsOnTheOther() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(ServerApi.register("lock@example.org", "secret").first);
        shadowOf(policy()).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        signInAs(PHONE_B, "lock@example.org");
        signInAs(PHONE_A, "lock@example.org");
        DeviceFragment screen = (DeviceFragment) openFromDrawer(4);
        assertTrue(await(() -> screen.devices.size() == 2));
        long diamonds = CommonUtils.getDiamondCount();

        screen.fromRightView.performClick();
        screen.lockButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password to lock the lost device with:", text(dialog, R.id.tv_main_text));
        ((EditText) dialog.findViewById(R.id.et_password)).setText("4321");
        dialog.findViewById(R.id.tv_right).performClick();
        TaskTestHelper.awaitTasks();
        assertEquals(diamonds - 1, CommonUtils.getDiamondCount());

        // the command is on its way: the app is now the other phone, which locks and answers
        become(PHONE_B);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(await(keyguard::isKeyguardLocked));
        assertEquals("4321", shadowOf(policy()).getLastSetPassword());
        String done = app.getString(R.string.lock_success);
        assertTrue(await(() -> done.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_ok))));
    }

    @Test
    public void withLocationOffItsOkButtonOpensTheLocationSettings() {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.setString("account_token", "token");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Intent intent = new Intent(app, ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.DeviceScreen.ordinal());
        ActivityMain activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location_service_disable), text(dialog, R.id.tv_main_text));
        assertEquals(app.getString(R.string.ok), text(dialog, R.id.tv_right));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void commandsNeedAnAccountAndDiamonds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.DeviceScreen.ordinal());
        Robolectric.buildActivity(ActivityLevel2.class, intent).setup();
        assertEquals(app.getString(R.string.login_needed_locate), text(ShadowDialog.getLatestDialog(), R.id.tv_main_text));

        assertTrue(ServerApi.register("poor@example.org", "secret").first);
        signInAs(PHONE_A, "poor@example.org");
        ActivityMain activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
        DeviceFragment screen = (DeviceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(await(() -> screen.devices.size() == 1));
        // no diamonds earned yet: the command is refused and nothing is sent
        screen.locateButton.performClick();
        TaskTestHelper.awaitTasks();
        assertEquals("", screen.messageView.getText().toString());
    }

    @Test
    public void aPushedCommandRunsOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(policy()).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        Intent lock = new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushManager.EXTRA_MESSAGE, "{\"msgid\":1000007,\"action\":\"lock\",\"data\":\"{\\\"password\\\":\\\"1\\\"}\"}");
        app.sendBroadcast(lock);
        ShadowLooper.idleMainLooper();
        assertTrue(keyguard.isKeyguardLocked());
        // the owner unlocks; the same message delivered again does not lock the phone twice
        shadowOf(keyguard).setKeyguardLocked(false);
        app.sendBroadcast(lock);
        ShadowLooper.idleMainLooper();
        assertFalse(keyguard.isKeyguardLocked());
    }
}
