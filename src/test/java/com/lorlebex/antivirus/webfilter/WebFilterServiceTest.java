package com.lorlebex.antivirus.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.service.ServiceOverlayScreen;
import com.lorlebex.antivirus.task.CheckPaymentApp.CheckRunningAppService;
import com.lorlebex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The web filter as the app starts it: the browser's history provider is watched, each new visit
 * is checked against the local list, else the backend's categories, and the filter settings act.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFilterServiceTest {
    Application app;
    int visits;
    List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        BrowserHistoryProvider.install();
        ComponentName chrome = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chrome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chrome, launcher);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREF_SECURITY_FILTERING", "BLOCK").putString("PREF_ADULT_CONTENT_FILTERING", "WARN").commit();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            String name = intent.getComponent().getClassName();
            if (name.equals(WebFilterService.class.getName())) {
                services.add(Robolectric.buildService(WebFilterService.class, intent).create().startCommand(0, 1));
            } else if (name.equals(CheckRunningAppService.class.getName())) {
                services.add(Robolectric.buildService(CheckRunningAppService.class, intent).create());
            }
        }
        shadowOf(app).clearStartedServices();
    }

    @After
    public void stop() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    /** Visits the page, then waits for what the visit starts. */
    <T> T visit(String url, Supplier<T> result) throws Exception {
        BrowserHistoryProvider.visit(url, ++visits * 10000L);
        T value = null;
        for (int i = 0; i < 40 && value == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            value = result.get();
        }
        return value;
    }

    Intent overlay() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent != null && intent.getComponent().getClassName().equals(ServiceOverlayScreen.class.getName()) ? intent : null;
    }

    @Test
    public void blockedSitesOpenTheBlockPageWarnedOnesTheWarningAndAClearedHistoryIsRecorded() throws Exception {
        Intent block = visit("http://malware.example/get", () -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.android.chrome", block.getComponent().getPackageName());
        assertEquals(AppConstants.getServerUrl() + "/blockpage/?url=malware.example&cid=2&raw=http%3A%2F%2Fmalware.example%2F&nv=true",
                block.getDataString());

        // Warned by the backend's category, then again from the local list.
        assertEquals("adult.example", visit("http://adult.example/", this::overlay).getStringExtra("packageName"));
        assertEquals("adult.example", visit("http://adult.example/more", this::overlay).getStringExtra("packageName"));
        assertEquals(2, AntivirusApp.getAvManager().getWebFilterDomain("adult.example").getCount());

        app.getContentResolver().delete(BrowserHistoryProvider.HISTORY, null, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.ClearedBrowsingHistory));
    }

    @Test
    public void aSecondStartKeepsOneWatchOnTheHistory() {
        for (ServiceController<?> service : services) {
            if (service.get() instanceof WebFilterService) {
                service.startCommand(0, 2);
            }
        }
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(BrowserHistoryProvider.HISTORY).size());
    }

    @Test
    public void ignoredCategoriesAndWhiteListedSitesAreLeftAlone() throws Exception {
        assertNull(visit("http://bank.example/", () -> shadowOf(app).getNextStartedActivity()));
        assertNull(AntivirusApp.getAvManager().getWebFilterDomain("bank.example"));
        AntivirusApp.getAvManager().insertWhiteListDomain("adult.example");
        assertNull(visit("http://adult.example/", this::overlay));
        assertNotNull(AntivirusApp.getAvManager().getWebFilterDomain("adult.example"));
    }

    @Test
    public void withNoFilterSettingStoredMaliciousSitesAreWarned() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        assertEquals("malware.example", visit("http://malware.example/", this::overlay).getStringExtra("packageName"));
    }
}
