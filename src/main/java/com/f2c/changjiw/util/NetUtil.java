/*
 * Finds an IPv4 address for the device. getIpByWifi() reads the Wi-Fi connection's int address and
 * formats it as dotted text. When that int is 0, it falls back to walking the network interfaces
 * in getLocalIpAddress(). Either method returns null when no address is found.
 */
package com.f2c.changjiw.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own IPv4 address, sent with payment requests.
 */
public class NetUtil {

	/** The first IPv4 address of an interface that is up and not loopback, or null if none. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// IPv6 addresses are skipped, so a device that has only IPv6 addresses gets
					// null.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			U4Log.e("NetUtil", e.getMessage());
		}
		return null;
	}

	/** The address the Wi-Fi connection holds; without one, the first interface address. */
	public static String getIpByWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		if (ip == 0) {
			return getLocalIpAddress();
		}
		// The int holds the address in little-endian byte order.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
