/*
 * Lists the app's screens as enum constants, each pairing a display title from string resources
 * with the BaseScreen subclass that shows it. Titles are looked up once, when the enum class is
 * first initialized, not on each access. Screens report AppScreen.X.title as their name, and
 * findByTitle maps such a title back to its constant.
 */
package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.level2.AdwareScreen;
import com.lorlebex.antivirus.ui.screen.level2.BackupFragment;
import com.lorlebex.antivirus.ui.screen.level2.BrowserHistoryFragment;
import com.lorlebex.antivirus.ui.screen.level2.DebugModeFragment;
import com.lorlebex.antivirus.ui.screen.level2.DeviceFragment;
import com.lorlebex.antivirus.ui.screen.level2.FragmentAppManager;
import com.lorlebex.antivirus.ui.screen.level2.FragmentWifi;
import com.lorlebex.antivirus.ui.screen.level2.JunkCleanScreen;
import com.lorlebex.antivirus.ui.screen.level2.LoginFragment;
import com.lorlebex.antivirus.ui.screen.level2.MyAccountScreenFragment;
import com.lorlebex.antivirus.ui.screen.level2.PaymentFragment;
import com.lorlebex.antivirus.ui.screen.level2.ResidualFilesFragment;
import com.lorlebex.antivirus.ui.screen.level2.SettingFragment;
import com.lorlebex.antivirus.ui.screen.level2.VirusFragment;
import com.lorlebex.antivirus.ui.screen.level3.AboutFragment;
import com.lorlebex.antivirus.ui.screen.level3.EulaFragment;
import com.lorlebex.antivirus.ui.screen.level3.ForgotPasswordFragment;
import com.lorlebex.antivirus.ui.screen.level3.NotificationSettingsFragment;
import com.lorlebex.antivirus.ui.screen.level3.PrivacyPolicyFragment;
import com.lorlebex.antivirus.ui.screen.level3.SignUpFragment;

import io.lanwa.antivirus.R;

public enum AppScreen {

    /**
     * Each title is read while its constant is built during class initialization, so
     * AntivirusApp.c() has to be callable the first time any AppScreen is touched.
     */
    SpinScreen(AntivirusApp.c().getString(R.string.fragment_title_spin), SpinFragment.class),
    ScanScreen(AntivirusApp.c().getString(R.string.fragment_title_scan), ScanFragment.class),
    RiskScreen(AntivirusApp.c().getString(R.string.fragment_title_risk), RiskFragment.class),
    BackupScreen(AntivirusApp.c().getString(R.string.fragment_title_backup), BackupFragment.class),
    LoginScreen(AntivirusApp.c().getString(R.string.fragment_title_login), LoginFragment.class),
    SignUpScreen(AntivirusApp.c().getString(R.string.fragment_title_sign_up), SignUpFragment.class),
    AVUpdateScreen(AntivirusApp.c().getString(R.string.fragment_title_av_update), AvUpdateFragment.class),
    VirusScreen(AntivirusApp.c().getString(R.string.fragment_title_virus), VirusFragment.class),

    ForgotPasswordScreen(AntivirusApp.c().getString(R.string.fragment_title_forget_password), ForgotPasswordFragment.class),

    JunkScreen(AntivirusApp.c().getString(R.string.fragment_title_boost), JunkCleanScreen.class),

    BrowserHistoryScreen(AntivirusApp.c().getString(R.string.fragment_title_browser), BrowserHistoryFragment.class),
    PaymentScreen(AntivirusApp.c().getString(R.string.fragment_title_payment), PaymentFragment.class),
    NewsScreen(AntivirusApp.c().getString(R.string.fragment_title_news), NewsScreenFragment.class),

    DeviceScreen(AntivirusApp.c().getString(R.string.fragment_title_locate), DeviceFragment.class),
    WIFIScreen(AntivirusApp.c().getString(R.string.fragment_title_wifi), FragmentWifi.class),
    MyAccountScreen(AntivirusApp.c().getString(R.string.fragment_title_my_account), MyAccountScreenFragment.class),
    SettingScreen(AntivirusApp.c().getString(R.string.fragment_title_setting), SettingFragment.class),
    /**
     * Uses the same fragment_title_setting string as SettingScreen, so both screens carry the same
     * displayed title.
     */
    NotificationSettingScreen(AntivirusApp.c().getString(R.string.fragment_title_setting), NotificationSettingsFragment.class),

    AboutScreen(AntivirusApp.c().getString(R.string.fragment_title_about), AboutFragment.class),
    ResidualScreen(AntivirusApp.c().getString(R.string.fragment_title_residual), ResidualFilesFragment.class),
    DebugModeScreen(AntivirusApp.c().getString(R.string.fragment_title_debug_mode), DebugModeFragment.class),
    AppManagerScreen(AntivirusApp.c().getString(R.string.activity_app_manager), FragmentAppManager.class),

    EULAScreen(AntivirusApp.c().getString(R.string.fragment_eula), EulaFragment.class),
    PrivacyPolicyScreen(AntivirusApp.c().getString(R.string.fragment_privacy_policy), PrivacyPolicyFragment.class),
    /**
     * AdwareScreen is both this constant's name and an imported class; in a class literal the name
     * resolves to the type, so this refers to the level2 AdwareScreen class.
     */
    AdwareScreen(AntivirusApp.c().getString(R.string.fragment_title_adware), AdwareScreen.class);

    /**
     * Public and not final, so the title can be replaced from any code; findByTitle compares
     * against whatever instance is stored here.
     */
    public String title;
    /**
     * Screen class shown for this entry; package-private, so only code in this package reads it
     * directly.
     */
    Class<? extends BaseScreen> screenClass;

    AppScreen(String name, Class<? extends BaseScreen> screenClass) {
        this.title = name;
        this.screenClass = screenClass;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose title is the very
     * same String object as the argument, or null when none is. A string that is only equal, for
     * example from a separate getString call, need not match, so callers should pass the title
     * field itself.
     */
    public static AppScreen findByTitle(String screenTitle) {
        for (AppScreen screen: values()) {
            if (screen.title == screenTitle) {
                return screen;
            }
        }
        return null;
    }

}
