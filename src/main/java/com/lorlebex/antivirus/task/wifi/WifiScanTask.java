package com.lorlebex.antivirus.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScoredItem;
import com.lorlebex.antivirus.event.message.BaseMessage;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the current Wi-Fi connection and nearby scan results, then reports both through the same
 * WifiStatus event.
 */
public final class WifiScanTask extends BaseTask {
   WifiManager wifiManager;
   ConnectivityManager connectivityManager;
   List<ScoredItem> networks;
   NetworkInfo.State networkState;
   String ssid;
   boolean secured;
   String ipAddress;
   int linkSpeed;
   int signalLevel;
   String capabilities;
   HashMap<String, String> savedPasswords;
   /**
    * Created with the task so the same instance can be registered in run and removed in
    * unregisterScanReceiver.
    */
   private final BroadcastReceiver scanReceiver = new WifiScanReceiver(this);

   // lets the receiver post through the inherited postResult
   static void deliverResult(WifiScanTask task, BaseMessage event) {
      postResult(event);
   }

   public WifiScanTask(WifiStatus event) {
      this.event = event;
      this.taskName = "WifiScanTask";
   }

   @Override
   public void run() {
      this.connectivityManager = (ConnectivityManager)AntivirusApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      this.wifiManager = (WifiManager)AntivirusApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
      // Scan results arrive later as a SCAN_RESULTS broadcast, which the receiver registered below
      // handles.
      this.wifiManager.startScan();
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.wifi.SCAN_RESULTS");
      filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      filter.addAction("android.net.wifi.STATE_CHANGE");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
      filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
      // The receiver stays registered until unregisterScanReceiver is called. Connectivity and
      // STATE_CHANGE broadcasts call checkConnection again.
      AntivirusApp.getAppContext().registerReceiver(this.scanReceiver, filter);
      this.checkConnection();
   }

   /**
    * May run many times, once from run and again on each connectivity or Wi-Fi state broadcast.
    * Each run resets secured and capabilities first, so no value carries over from an earlier
    * network.
    */
   void checkConnection() {
      WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
      NetworkInfo mNetworkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      this.secured = false;
      this.capabilities = "";
      // The connection info reports the SSID wrapped in double quotes, while ScanResult.SSID has
      // none.
      this.ssid = wifiInfo.getSSID();
      this.linkSpeed = wifiInfo.getLinkSpeed();
      this.ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
      // Maps RSSI onto 5 levels, giving a value from 0 to 4.
      this.signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
      ((WifiStatus)this.event).setSsid(this.ssid);
      ((WifiStatus)this.event).setLinkSpeed(this.linkSpeed);
      ((WifiStatus)this.event).setIpAddress(this.ipAddress);
      ((WifiStatus)this.event).setSignalLevel(this.signalLevel);
      // With a null SSID nothing is posted, and only the basic fields set above change on the
      // event.
      if(this.ssid != null) {
         try {
            String bareSsid = this.ssid.replace("\"", "");
            List mlist = this.wifiManager.getScanResults();
            Iterator mitr = mlist.iterator();

            while(mitr.hasNext()) {
               ScanResult config = (ScanResult)mitr.next();
               // The first scan result with a matching name wins. If none matches, capabilities
               // stays "" and secured becomes true.
               if(config.SSID.equals(bareSsid)) {
                  this.capabilities = config.capabilities;
                  break;
               }
            }

            ((WifiStatus)this.event).setCapabilities(this.capabilities);
            // capabilities of exactly "[ESS]" mark an open network
            this.secured = !this.capabilities.equals("[ESS]");
            // The result is saved so other code can read it without rescanning.
            Prefs.setBoolean("WIFI_STATE_KEY", this.secured);
            ((WifiStatus)this.event).setSecured(this.secured);
            // A WIFI RiskItem is added only when secured is false, that is, when the capabilities
            // were exactly "[ESS]".
            if(!this.secured) {
               RiskItem riskItem = new RiskItem(RiskType.WIFI, this.ssid, AntivirusApp.getAppContext().getString(R.string.risk_desc_wifi));
               AntivirusApp.getAvManager().insertRisk(riskItem);
               this.event.setText(this.ssid + " risky");
            } else {
               this.event.setText(this.ssid + " safe");
            }

            this.networkState = mNetworkInfo.getState();
            if(mNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
               String ipText = Formatter.formatIpAddress(wifiInfo.getIpAddress());
               if(!ipText.equals("0.0.0.0")) {
                  this.networkState = NetworkInfo.State.CONNECTED;
               }
            }

            ((WifiStatus)this.event).setState(this.networkState);
            // The event must be marked consumed before posting. The receiver posts this same event
            // instance too.
            this.event.markConsumed(true);
            this.postResult(this.event);
         } catch (Exception ex) {
            ex.getMessage();
         }
      }
   }

   /**
    * Catches the exception thrown when the receiver was never registered or was already removed.
    */
   public void unregisterScanReceiver() {
      try {
         if(this.scanReceiver != null) {
            AntivirusApp.getAppContext().unregisterReceiver(this.scanReceiver);
         }
      } catch (Exception ex) {
         ;
      }

   }
}
