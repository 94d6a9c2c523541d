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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One-shot variant: run checks the connection once, and scan results are added by
 * WifiScanLegacyReceiver.
 */
public final class WifiScanTaskLegacy extends BaseTask {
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
   /**
    * Created with the task and bound to it for the receiver's lifetime.
    */
   private final BroadcastReceiver scanReceiver = new WifiScanLegacyReceiver(this);

   // lets the receiver post through the inherited postResult
   static void deliverResult(WifiScanTaskLegacy task, BaseMessage event) {
      postResult(event);
   }

   public WifiScanTaskLegacy(WifiStatusLegacy event) {
      this.event = event;
      this.taskName = "WifiScanTask";
   }

   @Override
   public void run() {
      // Created only here. The receiver appends to this list and never clears it, so repeated
      // scans add to the same list.
      this.networks = new ArrayList();
      this.connectivityManager = (ConnectivityManager)AntivirusApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      this.wifiManager = (WifiManager)AntivirusApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
      this.wifiManager.startScan();
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.wifi.SCAN_RESULTS");
      filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      filter.addAction("android.net.wifi.STATE_CHANGE");
      WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
      NetworkInfo mNetworkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      this.secured = false;
      this.capabilities = "";
      this.ssid = wifiInfo.getSSID();
      this.linkSpeed = wifiInfo.getLinkSpeed();
      this.ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
      this.signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
      ((WifiStatusLegacy)this.event).setSsid(this.ssid);
      ((WifiStatusLegacy)this.event).setLinkSpeed(this.linkSpeed);
      ((WifiStatusLegacy)this.event).setIpAddress(this.ipAddress);
      ((WifiStatusLegacy)this.event).setSignalLevel(this.signalLevel);
      // With a null SSID, capabilities stays "" and secured stays false, yet the risk branch below
      // still runs.
      if(this.ssid != null) {
         this.capabilities = this.findCapabilities(this.ssid.replace("\"", ""));
         ((WifiStatusLegacy)this.event).setCapabilities(this.capabilities);
         // capabilities of exactly "[ESS]" mark an open network
         this.secured = !this.capabilities.equals("[ESS]");
         Prefs.setBoolean("WIFI_STATE_KEY", this.secured);
      }

      ((WifiStatusLegacy)this.event).setSecured(this.secured);
      // A WIFI RiskItem is added whenever secured is false, which includes the null-SSID case.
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

      ((WifiStatusLegacy)this.event).setState(this.networkState);
      // Posted once per run, and the receiver later posts this same event again.
      this.event.markConsumed(true);
      this.postResult(this.event);
   }

   /**
    * Returns the capabilities of the first scan result named exactly name. Returns "" when there
    * are no results or no match.
    */
   private String findCapabilities(String name) {
      List scanResults = this.wifiManager.getScanResults();
      if(scanResults != null) {
         Iterator iterator = scanResults.iterator();

         while(iterator.hasNext()) {
            ScanResult scanResult = (ScanResult)iterator.next();
            if(scanResult.SSID.equals(name)) {
               return scanResult.capabilities;
            }
         }
      }

      return "";
   }
}
