package com.lorlebex.antivirus.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.List;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only broadcasts carrying network info are handled; any other intent is ignored.
        Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (null != parcelableExtra) {
            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
            // Every state other than connected is treated as disconnected, and only the connected
            // case does any work.
            State state = networkInfo.isConnected() ? State.CONNECTED : State.DISCONNECTED;

            if (state == State.CONNECTED) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String currentSSID = wifiManager.getConnectionInfo().getSSID();
                // Without an SSID there is nothing to match against the scan results.
                if (currentSSID == null)
                    return;
                // Scan results report the SSID without the surrounding quotes
                String unquotedSSID = currentSSID.replace("\"", "");
                // Stays empty when the network is not in the scan results, which counts as safe
                // below.
                String encryption = "";

                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        // The first scan result whose SSID matches decides the capabilities; later
                        // duplicates are ignored.
                        if (result.SSID.equals(unquotedSSID)) {
                            encryption = result.capabilities;
                            break;
                        }
                    }
                }

                // Only a network whose capabilities are exactly "[ESS]" is risky; any extra flag
                // or an unmatched network counts as safe.
                boolean isSSIDSafe = encryption.equals("[ESS]") ? false : true;
                if (isSSIDSafe) {
                    showNotification(context, true, currentSSID);
                    // A safe connection clears any Wi-Fi risk recorded for an earlier network.
                    AntivirusApp.getAvManager().resolveRisk(RiskType.WIFI);
                } else {
                    showNotification(context, false, currentSSID);
                    // The risk item keeps the quoted SSID as reported by the connection info.
                    RiskItem riskItem = new RiskItem(RiskType.WIFI, currentSSID, AntivirusApp.getAppContext().getString(R.string.risk_desc_wifi));
                    AntivirusApp.getAvManager().insertRisk(riskItem);
                }
            }
        }
    }


    private static void showNotification(Context context, boolean isSafe, String ssid) {
        // Define the alert message
        if (Prefs.getBoolean2("pref_key_notification_wifi", true)) {
            Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
            // These flags start ActivityLevel2 in a fresh task, dropping any existing back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pref_key_current_fragment_index", AppScreen.WIFIScreen.ordinal());
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
            // newest extras are used.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            StringBuilder strBuilder = new StringBuilder();
            // The message reads SSID, then the word "network", then "is safe" or "is risky".
            strBuilder.append(ssid)
                    .append(context.getString(R.string.notification_is))
                    .append(isSafe ? context.getString(R.string.notification_is_safe) : context.getString(R.string.notification_is_risky));
            CommonUtils.showNotification(context, R.drawable.logo_notification, strBuilder.toString(), null, pIntent);
        }
    }

}
