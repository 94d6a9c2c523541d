package com.lorlebex.antivirus.task.wifi;

import android.net.NetworkInfo;

import com.lorlebex.antivirus.data.ScoredItem;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.List;

/**
 * Status message for the current Wi-Fi connection. The scan tasks fill it in and then post it as
 * their result.
 */
public final class WifiStatus extends TextMessage {
   private String ssid;
   private String capabilities;
   private List<ScoredItem> networks;
   private NetworkInfo.State state;
   private int signalLevel;
   private String ipAddress;
   private int linkSpeed;
   private boolean secured;

   public boolean isSecured() {
      return this.secured;
   }

   /**
    * Set from the capabilities check: true unless the current network's capabilities are exactly
    * "[ESS]".
    */
   public void setSecured(boolean yes) {
      this.secured = yes;
   }

   /**
    * The path goes unchanged to TextMessage.
    */
   public WifiStatus(String path) {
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

   public String getSsid() {
      return this.ssid;
   }

   /**
    * Stores the caller's list reference as is, so later changes to that list show through here.
    */
   public void setNetworks(List<ScoredItem> networks) {
      this.networks = networks;
   }

   public List<ScoredItem> getNetworks() {
      return this.networks;
   }

   public void setState(NetworkInfo.State state) {
      this.state = state;
   }

   public NetworkInfo.State getState() {
      return this.state;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public void setSignalLevel(int signalLevel) {
      this.signalLevel = signalLevel;
   }
}
