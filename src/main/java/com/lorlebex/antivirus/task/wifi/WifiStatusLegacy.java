package com.lorlebex.antivirus.task.wifi;

import android.net.NetworkInfo;

import com.lorlebex.antivirus.data.ScoredItem;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.List;

/**
 * Status message for the legacy task. It holds the same fields as WifiStatus but has no getters.
 */
public final class WifiStatusLegacy extends TextMessage {
   private String ssid;
   private String capabilities;
   private List<ScoredItem> networks;
   private NetworkInfo.State state;
   private int signalLevel;
   private String ipAddress;
   private int linkSpeed;
   private boolean secured;

   public void setSecured(boolean yes) {
      this.secured = yes;
   }

   /**
    * The path goes unchanged to TextMessage.
    */
   public WifiStatusLegacy(String path) {
      super(path);
   }

   public void setCapabilities(String networkCapabilities) {
      this.capabilities = networkCapabilities;
   }

   public void setLinkSpeed(int speed) {
      this.linkSpeed = speed;
   }

   public void setSsid(String name) {
      this.ssid = name;
   }

   public void setNetworks(List<ScoredItem> networks) {
      this.networks = networks;
   }

   public void setState(NetworkInfo.State state) {
      this.state = state;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public void setSignalLevel(int signalLevel) {
      this.signalLevel = signalLevel;
   }
}
