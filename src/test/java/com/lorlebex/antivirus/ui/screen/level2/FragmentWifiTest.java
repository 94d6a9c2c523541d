package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

/**
 * The Wi-Fi screen, on a phone connected to the open network "Cafe" with the protected "Home" near.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class FragmentWifiTest {

    WifiManager wifi;

    public static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:" + ssid.length();
        result.capabilities = capabilities;
        result.level = -50;
        return result;
    }

    /** Connects this phone to the network ssid, among the networks nearby. */
    public static WifiManager connect(String ssid, ScanResult... nearby) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(nearby));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return wifi;
    }

    @Before
    public void server() throws Exception {
        BackendServer.start();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        wifi = connect("Cafe", network("Cafe", "[ESS]"), network("Home", "[WPA2-PSK-CCMP][ESS]"));
    }

    @Test
    public void showsTheNetworkAndTheNearbyOnesAndConnectsWithAPassword() throws Exception {
        // signed out, the drawer hides Backup and Locate: Wi-Fi is its fourth item
        FragmentWifi screen = (FragmentWifi) DeviceFragmentTest.openFromDrawer(3);
        Context activity = screen.getActivity();
        assertTrue(DeviceFragmentTest.await(() -> screen.networks.size() == 2));

        assertEquals("Cafe", screen.ssidText.getText().toString());
        assertEquals(activity.getString(R.string.os_risky), screen.statusText.getText().toString());
        ListView list = screen.wifiList;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        int home = screen.networks.get(0).getLabel().equals("Home") ? 0 : 1;
        assertEquals(activity.getString(R.string.deep_audit_apk_status_safe),
                ((TextView) list.getChildAt(home).findViewById(R.id.tv_wifi_state)).getText().toString());
        assertEquals(activity.getString(R.string.os_risky),
                ((TextView) list.getChildAt(1 - home).findViewById(R.id.tv_wifi_state)).getText().toString());

        // A protected network asks for its password: without one the dialog stays and nothing is added.
        list.performItemClick(list.getChildAt(home), home, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wifi_connect), ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        ((EditText) dialog.findViewById(R.id.et_password)).setText("opensesame");
        dialog.findViewById(R.id.tv_right).performClick();
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Home\"", added.SSID);
        assertEquals("\"opensesame\"", added.preSharedKey);
        assertEquals(added.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        // Once the phone reports the change and a new scan, the saved network offers forget instead.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(DeviceFragmentTest.await(() -> screen.networks.get(home).isIgnored()));
        list.performItemClick(list.getChildAt(home), home, 0);
        Dialog forget = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wifi_forget), ((TextView) forget.findViewById(R.id.tv_mid)).getText().toString());
        forget.findViewById(R.id.tv_mid).performClick();
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        // Once the screen is left, its radar waves stop: nothing stays queued on the main thread.
        screen.getActivity().getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
