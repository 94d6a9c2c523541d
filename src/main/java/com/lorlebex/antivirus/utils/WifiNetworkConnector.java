/*
 * Connects the device to a scanned Wi-Fi network through WifiManager. connect infers a security
 * label from the scan capabilities, prunes old open configurations and builds a matching
 * WifiConfiguration. It then re-finds the stored copy and lifts its priority above all others,
 * renumbering when that would pass 99999, then enables it and requests reassociation.
 * getSecurityType maps a stored configuration back to the same labels, which drives both the
 * matching and the open-network count. Failures of addNetwork, updateNetwork, enableNetwork or
 * reassociate, or of the later saves, make connect return false.
 */
package com.lorlebex.antivirus.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Connects to a network given a scan result and a password (or key for WEP
 * networks; null for open networks).  It handles all the details of creating
 * the appropriate {@link WifiConfiguration}.
 */
public final class WifiNetworkConnector {
	/**
	 * connect scans this array from the end, so later entries take precedence when capabilities
	 * match several.
	 */
	static final String[] securityTypes = { "WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X" };
	public static final String[] eapMethods = { "PEAP", "TLS", "TTLS" };

	/**
	 * Adds, prioritises and enables a configuration for the scanned network.
	 *
	 * @param wifiManager the system Wi-Fi manager
	 * @param sr the scanned network to connect to
	 * @param password the key (WEP) or password (WPA) for the network
	 * @return true if the network was enabled and reassociation started
	 */
	public static boolean connect(WifiManager wifiManager, ScanResult sr, String password) {
		String caps = sr.capabilities;
		String security = "Open";
		// For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" matches WPA2 before WPA is reached.
		// "[WPA2-EAP-CCMP]" matches WPA-EAP through the "-EAP" test. With no match, the label
		// stays Open.
		for (int i = securityTypes.length - 1; i >= 0; i--) {
			if (caps.contains(securityTypes[i])
					|| (securityTypes[i].equals("WPA-EAP") && caps.contains("-EAP"))) {
				security = securityTypes[i];
				break;
			}
		}
		if (security.equals("Open")) {
			// When the manager returns no list, pruning is skipped and the new configuration is
			// still added.
			List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

			if (configuredNetworks != null) {
				sortByPriority(configuredNetworks);
				boolean updated = false;
				int openNetworks = 0;
				// After the ascending sort, this walks from the highest priority down and counts
				// open configurations; the first nine are kept and every open one from the tenth
				// on is removed. With twelve open entries, the three lowest-priority ones go.
				for (int i = configuredNetworks.size() - 1; i >= 0; i--) {
					WifiConfiguration existingConfig = configuredNetworks.get(i);

					if (getSecurityType(existingConfig).equals("Open")) {
						if (++openNetworks >= 10) {
							wifiManager.removeNetwork(existingConfig.networkId);
							updated = true;
						}
					}
				}
				if (updated) {
					// Saved once after all removals, and only if at least one happened.
					wifiManager.saveConfiguration();
				}
			}
		}
		WifiConfiguration newWifiConfiguration = new WifiConfiguration();
		newWifiConfiguration.SSID = CommonUtils.quoteIfNeeded(sr.SSID);
		newWifiConfiguration.BSSID = sr.BSSID;
		// Clearing every bit set means only the branch below decides which algorithms, ciphers and
		// protocols the new configuration allows.
		newWifiConfiguration.allowedAuthAlgorithms.clear();
		newWifiConfiguration.allowedGroupCiphers.clear();
		newWifiConfiguration.allowedKeyManagement.clear();
		newWifiConfiguration.allowedPairwiseCiphers.clear();
		newWifiConfiguration.allowedProtocols.clear();
		String securityType = security;

		if (TextUtils.isEmpty(securityType)) {
			securityType = "Open";
			Log.w("Wifi Connecter", "Empty security, assuming open");
		}
		String networkPassword = password;

		if (securityType.equals("WEP")) {

			if (!TextUtils.isEmpty(networkPassword)) {
				// Only a value of exactly 10, 26 or 58 hex digits is stored raw, such as
				// abcdef1234. Any other key, such as five ASCII characters, goes through
				// quoteIfNeeded.
				int length = networkPassword.length();
				// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58) &&
						isHexKey(networkPassword)) {
					newWifiConfiguration.wepKeys[0] = networkPassword;
				} else {
					newWifiConfiguration.wepKeys[0] = CommonUtils.quoteIfNeeded(networkPassword);
				}
			}

			// Transmit uses slot 0, the only slot filled above, and both open and shared-key
			// authentication are allowed.
			newWifiConfiguration.wepTxKeyIndex = 0;

			newWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			newWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

			newWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

		} else if (securityType.equals("WPA") || securityType.equals("WPA2")) {

			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

			newWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

			newWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			newWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			// WPA2 gets RSN and plain WPA gets WPA; getSecurityType reads this bit back to tell
			// the two apart.
			newWifiConfiguration.allowedProtocols.set(
					securityType.equals("WPA2") ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);

			if (!TextUtils.isEmpty(networkPassword)) {
				// Only a 64-character all-hex value is a raw key; a 64-character value with any
				// non-hex character is still quoted.
				if (networkPassword.length() == 64 && isHexKey(networkPassword)) {
					// Goes unquoted as hex
					newWifiConfiguration.preSharedKey = networkPassword;
				} else {
					// Goes quoted as ASCII
					newWifiConfiguration.preSharedKey = CommonUtils.quoteIfNeeded(networkPassword);
				}
			}

		} else if (securityType.equals("Open")) {

			newWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		} else if (securityType.equals("WPA-EAP") || securityType.equals("IEEE8021X")) {

			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			newWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

			// The two EAP types differ only in this key-management bit, which getSecurityType uses
			// to tell them apart.
			if (securityType.equals("WPA-EAP")) {
				newWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			} else {
				newWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			}

			if (!TextUtils.isEmpty(networkPassword)) {
				newWifiConfiguration.preSharedKey = CommonUtils.quoteIfNeeded(networkPassword);
			}

		}
		int networkId = wifiManager.addNetwork(newWifiConfiguration);
		// addNetwork returns -1 when the system rejects the configuration.
		if (networkId == -1) {
			return false;
		}
		if (!wifiManager.saveConfiguration()) {
			return false;
		}

		// Look up the configuration as stored by the system
		WifiConfiguration addedConfig = findMatchingNetwork(wifiManager, newWifiConfiguration, security);

		// The stored copy must match on SSID, on BSSID where both sides have one, and on the label
		// derived from capabilities; a copy that reads back under another label is not found.
		if (addedConfig == null) {
			return false;
		}

		// The label is recomputed from the stored copy and reused for the later lookups against
		// what the system holds.
		String addedConfigSecurity = getSecurityType(addedConfig);

		int origConfigPriority = addedConfig.priority;
		// If the highest stored priority is 7, the new network gets 8. Past 99999, all priorities
		// are renumbered 0 to n-1 and the new one receives n, the configuration count, which is
		// above every other.
		int newConfigPriority = getMaxPriority(wifiManager) + 1;
		if (newConfigPriority > 99999) {
			newConfigPriority = reassignPriorities(wifiManager);
			// Renumbering rewrote every stored configuration, so the copy held here is stale and
			// is fetched again.
			addedConfig = findMatchingNetwork(wifiManager, addedConfig, addedConfigSecurity);
			if (addedConfig == null) {
				return false;
			}
		}
		addedConfig.priority = newConfigPriority;
		networkId = wifiManager.updateNetwork(addedConfig);
		if (networkId == -1) {
			return false;
		}
		// With false, the network is enabled without disabling others; the later call with true
		// makes it the one to connect to.
		if (!wifiManager.enableNetwork(networkId, false)) {
			// Only the local object's priority is restored; the value already sent through
			// updateNetwork stays in the system.
			addedConfig.priority = origConfigPriority;
			return false;
		}
		if (!wifiManager.saveConfiguration()) {
			addedConfig.priority = origConfigPriority;
			return false;
		}

		// Re-read the stored configuration before enabling it
		addedConfig = findMatchingNetwork(wifiManager, addedConfig, addedConfigSecurity);
		if (addedConfig == null) {
			return false;
		}
		if (!wifiManager.enableNetwork(addedConfig.networkId, true)) {
			return false;
		}
		if (!wifiManager.reassociate()) {
			return false;
		}

		return true;
	}

	/**
	 * Sorts {@link WifiConfiguration}s by ascending priority.
	 */
	private static void sortByPriority(List<WifiConfiguration> configurations) {
		Collections.sort(configurations, new PriorityComparator());
	}

	/**
	 * {@link WifiManager#getConfiguredNetworks()} returns an unordered list.
	 * This method simply assigns order to it, beginning with 0.
	 *
	 * @return the number of network configurations in the list
	 */
	private static int reassignPriorities(WifiManager wifiManager) {
		int numNetworks = 0;
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		if (configurations != null) {
			// Sorting first keeps the existing relative order: priorities 5, 200000 and 12 become
			// 0, 2 and 1.
			sortByPriority(configurations);
			numNetworks = configurations.size();
			for (int i = 0; i < numNetworks; i++) {
				WifiConfiguration config = configurations.get(i);
				config.priority = i;
				wifiManager.updateNetwork(config);
			}
			wifiManager.saveConfiguration();
		}
		return numNetworks;
	}

	private static int getMaxPriority(WifiManager wifiManager) {
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		// Starting at 0 means negative priorities are ignored, and a missing or empty list gives
		// 0, so connect then assigns priority 1.
		int maxPriority = 0;
		if (configurations != null) {
			for (WifiConfiguration config : configurations) {
				int priority = config.priority;
				if (priority > maxPriority) {
					maxPriority = priority;
				}
			}
		}
		return maxPriority;
	}

	private static WifiConfiguration findMatchingNetwork(WifiManager wifiManager, WifiConfiguration config,
	                                                     String connectedSSID) {
		String ssid = config.SSID;
		if (ssid.length() == 0) {
			return null;
		}
		String bssid = config.BSSID;
		// connectedSSID carries the security label to match; when it is null, the label is taken
		// from config itself.
		if (connectedSSID == null) {
			connectedSSID = getSecurityType(config);
		}
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		if (configurations != null) {
			for (WifiConfiguration possibleConfig : configurations) {
				if (possibleConfig.SSID == null) {
					continue;
				}
				if (ssid.equals(possibleConfig.SSID)) {
					// BSSIDs are compared only when both sides have one, so an entry without a
					// BSSID still matches on SSID and label.
					if (possibleConfig.BSSID != null && bssid != null) {
						if (!bssid.equals(possibleConfig.BSSID)) {
							continue;
						}
					}
					if (connectedSSID.equals(getSecurityType(possibleConfig))) {
						return possibleConfig;
					}
				}
			}
		}
		return null;
	}

	/**
	 * @param config possibly security-type encoding configuration
	 * @return security type string, one of WEP, WPA, WPA2, WPA-EAP, IEEE8021X, or Open
	 */
	private static String getSecurityType(WifiConfiguration config) {
		String connectedSSID;
		// Key management NONE covers both open and WEP: it reads as WEP when a WEP group cipher is
		// allowed and CCMP is not. A configuration from connect's WEP branch reads back as WEP,
		// and one from its open branch reads back as Open.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
			connectedSSID = !config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP) &&
					(config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40) ||
					config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104)) ?
					"WEP" : "Open";
		} else if (config.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
			connectedSSID = "WPA2";
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
			connectedSSID = "WPA-EAP";
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			connectedSSID = "IEEE8021X";
		} else if (config.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) {
			connectedSSID = "WPA";
		} else {
			Log.w("Wifi Connecter", "Unknown security type from WifiConfiguration, falling back on open.");
			connectedSSID = "Open";
		}
		return connectedSSID;
	}

	/**
	 * @param value input string
	 * @return true if input consists of 0 or more hex digits
	 */
	private static boolean isHexKey(String value) {
		// Upper- and lower-case A to F are both accepted, and an empty string returns true.
		for (int i = value.length() - 1; i >= 0; i--) {
			char c = value.charAt(i);
			if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
				return false;
			}
		}
		return true;
	}
}
