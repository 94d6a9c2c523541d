package com.lorlebex.antivirus.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorlebex.antivirus.data.ScoredItem;

import java.util.Iterator;
import java.util.List;

/**
 * Turns each scan-results broadcast into ScoredItems on the legacy task's shared list.
 */
final class WifiScanLegacyReceiver extends BroadcastReceiver {
   final WifiScanTaskLegacy task;

   WifiScanLegacyReceiver(WifiScanTaskLegacy task) {
      this.task = task;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Only SCAN_RESULTS does any work here.
      if(intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
         List mlist = this.task.wifiManager.getScanResults();
         Iterator mitr = mlist.iterator();

         while(mitr.hasNext()) {
            ScanResult scanResult = (ScanResult)mitr.next();
            ScoredItem item = new ScoredItem();
            item.setLabel(scanResult.SSID);
            item.setPath(scanResult.BSSID);
            item.setCount(0);
            item.setMd5(scanResult.capabilities);
            // Signal strength is scored from 0 to 4.
            item.setScore(WifiManager.calculateSignalLevel(scanResult.level, 5));
            item.setVirusName("");
            // Marks every network whose capabilities are not exactly "[ESS]".
            item.setSelected(!scanResult.capabilities.equals("[ESS]"));
            // Appended without sorting or removing duplicates, so a network seen in several scans
            // appears several times.
            this.task.networks.add(item);
         }

         ((WifiStatusLegacy)this.task.event).setNetworks(this.task.networks);
         this.task.event.markConsumed(true);
         // Goes through the static helper because postResult is inherited by the task.
         WifiScanTaskLegacy.deliverResult(this.task, this.task.event);
      }

      if(intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED"))
         ;

   }
}
