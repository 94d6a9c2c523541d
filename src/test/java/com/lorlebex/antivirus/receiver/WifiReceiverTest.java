package com.lorlebex.antivirus.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.ui.screen.level2.FragmentWifiTest;

import io.lanwa.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiReceiverTest {

    /** The phone reports a new Wi-Fi connection; returns the notification's title. */
    private static String connected() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void anOpenNetworkIsRiskyAndAProtectedOneSafe() {
        Context app = RuntimeEnvironment.getApplication();
        FragmentWifiTest.connect("Cafe", FragmentWifiTest.network("Cafe", "[ESS]"));
        assertEquals("\"Cafe\" network is risky", connected());
        assertEquals(ItemState.ALIVE, AntivirusApp.getAvManager().getRiskList(RiskType.WIFI).get(0).getState());

        FragmentWifiTest.connect("Home", FragmentWifiTest.network("Home", "[WPA2-PSK-CCMP][ESS]"));
        assertEquals("\"Home\" network is safe", connected());
        assertEquals(ItemState.RESOLVED, AntivirusApp.getAvManager().getRiskList(RiskType.WIFI).get(0).getState());
    }
}
