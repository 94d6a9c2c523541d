/*
 * Finds a local IPv4 address by walking every network interface, and each of its addresses, in
 * enumeration order.
 */
package com.cyroza.engine.security.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetworkUtils {
    
    @SuppressWarnings("unused")
    private static boolean initialized = false;
    
    /**
     * @param useIpv4 not used; only IPv4 addresses are returned
     * @return first non-loopback IPv4 address, or an empty string
     */
    public static String getLocalIpAddress(boolean useIpv4) {
        try {
            // Any exception ends the search with an empty result. This includes Collections.list
            // failing when no interface enumeration is returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // The first non-loopback address whose text passes the IPv4 check is
                        // returned. IPv6 addresses are skipped whatever useIpv4 says.
                        String sAddr = addr.getHostAddress().toUpperCase();

                        if (InetAddressUtils.isIPv4Address(sAddr))
                            return sAddr;
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        return "";
    }
}
