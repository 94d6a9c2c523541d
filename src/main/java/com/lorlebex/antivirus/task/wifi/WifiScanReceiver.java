package com.lorlebex.antivirus.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lorlebex.antivirus.data.ScoredItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the broadcasts registered by WifiScanTask. It builds the nearby-network list and re-runs
 * checkConnection on connectivity changes.
 */
final class WifiScanReceiver extends BroadcastReceiver {
   final WifiScanTask task;

   WifiScanReceiver(WifiScanTask task) {
      this.task = task;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
         List config = this.task.wifiManager.getConfiguredNetworks();
         // Rebuilt on every scan. Keys are SSIDs with quotes removed, so they match
         // ScanResult.SSID. A null key is stored as "".
         this.task.savedPasswords = new HashMap();
         if(config != null) {
            int previousWifi = 0;

            while(previousWifi < config.size()) {
               WifiConfiguration state = (WifiConfiguration)config.get(previousWifi);
               if(state.preSharedKey == null) {
                  this.task.savedPasswords.put(state.SSID.replace("\"", ""), "");
               } else {
                  this.task.savedPasswords.put(state.SSID.replace("\"", ""), state.preSharedKey);
               }

               ++previousWifi;
            }
         }

         List mlist = this.task.wifiManager.getScanResults();
         this.task.networks = new ArrayList();
         Iterator mitr = mlist.iterator();

         while(mitr.hasNext()) {
            ScanResult scanResult = (ScanResult)mitr.next();
            ScoredItem item = new ScoredItem();
            item.setLabel(scanResult.SSID);
            item.setPath(scanResult.BSSID);
            item.setCount(0);
            item.setMd5(scanResult.capabilities);
            // Signal strength is scored from 0 to 4, and the list is later sorted by ScoredItem's
            // ordering.
            item.setScore(WifiManager.calculateSignalLevel(scanResult.level, 5));
            item.setVirusName("");
            // Marks every network whose capabilities are not exactly "[ESS]".
            item.setSelected(!scanResult.capabilities.equals("[ESS]"));
            this.task.networks.add(item);
            item.setIgnored(false);
            // Ignored becomes true only for a saved network with a non-empty stored key. Unsaved
            // networks stay false.
            if(this.task.savedPasswords.get(scanResult.SSID) != null) {
               item.setIgnored(!((String)this.task.savedPasswords.get(scanResult.SSID)).isEmpty());
            }
         }

         // Uses ScoredItem's natural ordering, so ScoredItem must be Comparable.
         Collections.sort(this.task.networks);
         ((WifiStatus)this.task.event).setNetworks(this.task.networks);
         this.task.event.markConsumed(true);
         // Goes through the static helper because postResult is inherited by the task.
         WifiScanTask.deliverResult(this.task, this.task.event);
      }

      if(intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED"))
         ;

      // Connectivity and Wi-Fi state broadcasts both refresh the connection fields and post the
      // event again.
      if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
         this.task.checkConnection();

      if(intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
         this.task.checkConnection();
      }

      if(intent.getAction().equals(Integer.valueOf(1))) {
         ;
      }

   }
}
