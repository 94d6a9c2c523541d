package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.logout.LogoutRequest;
import com.lorlebex.antivirus.task.logout.LogoutTask;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;
import com.lorlebex.antivirus.ui.screen.level3.AboutFragment;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;
import com.lorlebex.antivirus.ui.screen.level3.EulaFragment;
import com.lorlebex.antivirus.ui.screen.level3.PrivacyPolicyFragment;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Login, my account, logout, settings, about and debug mode, from the screens that lead to them,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class AccountJobsTest {

    @Before
    public void server() throws Exception {
        BackendServer.start();
        // The launcher screen animates on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static ActivityMain open(Intent intent) throws Exception {
        Class<? extends ActivityMain> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(ActivityMain.class);
        ActivityMain opened = Robolectric.buildActivity(activity, intent).setup().get();
        opened.getSupportFragmentManager().executePendingTransactions();
        return opened;
    }

    private static ActivityMain open(Class<? extends ActivityMain> activity, AppScreen screen) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("pref_key_current_fragment_index", screen.ordinal()));
    }

    public static final class LogoutAnswers extends ArrayList<LogoutRequest> {
        public void onEvent(LogoutRequest answer) {
            add(answer);
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
    }

    private static Fragment shown(ActivityMain activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static ItemState notBinding() {
        for (RiskItem risk : AntivirusApp.getAvManager().getRisksByLevel(2)) {
            if (risk.getType() == RiskType.NotBinding) return risk.getState();
        }
        return null;
    }

    @Test
    public void loginFromTheDrawerHeaderSignsInAndBindsTheDevice() throws Exception {
        ServerApi.register("dora@example.org", "secret");
        AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.NotBinding, "Sign in", "Not bound"));
        ActivityController<ActivityLevel1> launcher = Robolectric.buildActivity(ActivityLevel1.class).setup();
        ActivityLevel1 start = launcher.get();
        start.findViewById(R.id.nav_header_container).performClick();
        ActivityMain account = open(shadowOf(start).getNextStartedActivity());
        assertTrue(shown(account) instanceof LoginFragment);

        SignInHelper.submit(account, "dora@example.org", "secret");
        assertTrue(Prefs.getString2("account_token", null) != null);
        assertEquals("dora@example.org", Prefs.getString2("account_email", null));
        assertEquals(ItemState.RESOLVED, notBinding());
        assertTrue(shown(account) instanceof MyAccountScreenFragment);
        // The push binding starts (DeviceFragmentTest follows the device's side of it).
        await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(PushManager.ACTION_BIND,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Back on the launcher screen, the drawer is signed in: the account's name, Backup and Locate.
        launcher.pause().resume();
        assertEquals("dora", ((TextView) start.findViewById(R.id.nav_header_container).findViewById(R.id.tv_name))
                .getText().toString());
        start.onPositionSelected(3);
        assertEquals(AppScreen.BackupScreen.ordinal(),
                shadowOf(start).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ServerApi.register("eve@example.org", "secret");
        ActivityMain login = open(ActivityLevel2.class, AppScreen.LoginScreen);
        SignInHelper.submit(login, "eve@example.org", "guess");
        assertEquals(login.getString(R.string.msg_001), ShadowToast.getTextOfLatestToast());
        assertNull(Prefs.getString2("account_token", null));
    }

    @Test
    public void qqSignInGoesThroughTheServerAndACancelSignsNothingIn() throws Exception {
        ActivityMain login = open(ActivityLevel2.class, AppScreen.LoginScreen);
        // No Weibo account on this machine: the sign-in is cancelled and its progress closed.
        login.findViewById(R.id.imgWeibo).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Prefs.getString2("account_token", null));

        System.setProperty("security.platform.QQ", "fay@example.org:qq-access");
        try {
            login.findViewById(R.id.imgQQ).performClick();
            await(() -> Prefs.getString2("account_token", null) != null);
        } finally {
            System.clearProperty("security.platform.QQ");
        }
        assertTrue(Prefs.getString2("account_token", null) != null);
        assertEquals("fay@example.org", Prefs.getString2("pref_key_account_username", null));
    }

    @Test
    public void loginLinksOpenSignUpAndForgotPassword() throws Exception {
        ActivityMain login = open(ActivityLevel2.class, AppScreen.LoginScreen);
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(AppScreen.SignUpScreen.ordinal(),
                shadowOf(login).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));
        login.findViewById(R.id.btn_forgot_password).performClick();
        assertEquals(AppScreen.ForgotPasswordScreen.ordinal(),
                shadowOf(login).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));
    }

    @Test
    public void myAccountShowsTheAccountAndLogoutSignsOut() throws Exception {
        Prefs.setLong("pref_key_diamond", 4);
        ActivityMain account = SignInHelper.signIn("gil@example.org", "secret");
        String token = Prefs.getString2("account_token", null);
        // The diamond count spins in.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(account.getString(R.string.title_account, "gil"),
                ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4 ", ((TextView) account.findViewById(R.id.tv_diamond)).getText().toString());
        account.findViewById(R.id.iv_risk).performClick();
        assertEquals(AppScreen.DeviceScreen.ordinal(),
                shadowOf(account).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));

        // The device binding that the login started ends before the logout.
        await(() -> Prefs.getBoolean2("device_bind_api_finished", false));
        LogoutAnswers answers = new LogoutAnswers();
        EventBus.getDefault().register(answers);
        account.findViewById(R.id.tv_logout).performClick();
        await(() -> !answers.isEmpty());
        assertNull(Prefs.getString2("account_token", null));
        assertEquals(ItemState.ALIVE, notBinding());
        assertTrue(shown(account) instanceof LoginFragment);
        // The server's session is gone too.
        assertEquals("msg_006", ServerApi.logout(token).second);
    }

    @Test
    public void logoutWithoutATokenCallsNoServer() {
        LogoutRequest request = new LogoutRequest("LogoutEvent");
        new LogoutTask(request, RuntimeEnvironment.getApplication()).run();
        assertEquals("Already logout", request.getText());
        assertTrue(request.isConsumed());
    }

    @Test
    public void settingsLeadToNotificationsAndAbout() throws Exception {
        ActivityMain settings = open(ActivityLevel2.class, AppScreen.SettingScreen);
        settings.findViewById(R.id.tv_notification).performClick();
        assertEquals(AppScreen.NotificationSettingScreen.ordinal(),
                shadowOf(settings).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));
        settings.findViewById(R.id.tv_about).performClick();
        ActivityMain about = open(shadowOf(settings).getNextStartedActivity());
        assertTrue(shown(about) instanceof AboutFragment);

        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.tv_version_code_1)).getText().toString());
        ListView features = (ListView) about.findViewById(R.id.lv_features);
        about.findViewById(R.id.tv_features).performClick();
        assertEquals(View.VISIBLE, features.getVisibility());
        assertEquals(about.getResources().getStringArray(R.array.about_feature_name).length, features.getAdapter().getCount());
        about.findViewById(R.id.tv_like_us).performClick();
        assertEquals("weibo.com", shadowOf(about).getNextStartedActivity().getData().getHost());
        about.findViewById(R.id.tv_eula).performClick();
        assertTrue(shown(open(shadowOf(about).getNextStartedActivity())) instanceof EulaFragment);
        about.findViewById(R.id.tv_policy_privacy).performClick();
        assertTrue(shown(open(shadowOf(about).getNextStartedActivity())) instanceof PrivacyPolicyFragment);
    }

    @Test
    public void debugModeShowsUnknownSourcesAndFixOpensSecuritySettings() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        ActivityMain debug = open(ActivityLevel2.class, AppScreen.DebugModeScreen);
        CheckBox unknown = (CheckBox) debug.findViewById(R.id.tv_unknown_source).findViewById(R.id.cb_switch);
        assertTrue(unknown.isChecked());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(debug).getResultCode());
        debug.findViewById(R.id.tv_fix).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(debug).getNextStartedActivity().getAction());

        // Once the user has turned it off, the screen reports the risk fixed.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        debug = open(ActivityLevel2.class, AppScreen.DebugModeScreen);
        assertFalse(((CheckBox) debug.findViewById(R.id.tv_unknown_source).findViewById(R.id.cb_switch)).isChecked());
        assertEquals(Activity.RESULT_OK, shadowOf(debug).getResultCode());
    }
}
