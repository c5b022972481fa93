/*
 * Answers connectivity questions from ConnectivityManager state for each network type, and
 * CONNECTING counts as connected for both Wi-Fi and mobile. It also holds one shared
 * HostnameVerifier instance for code in this package.
 */
package cn.norvavio.clip.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import javax.net.ssl.HostnameVerifier;

public class NetworkUtil {
	
	final static HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();
	
	public static NetworkInfo.State getNetworkState(Context context, int networkType) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(networkType);
		// Null means the device reports no network of that type; the callers then compare null
		// against CONNECTED and CONNECTING and get false.
		return (ni == null ? null : ni.getState());
	}
	
	public static boolean isNetworkAvailable(Context context) {
		boolean isWifi = false;
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi state is consulted only while the Wi-Fi radio is enabled, but a connected or
		// connecting mobile network returns true either way.
		if (wifiMgr.isWifiEnabled()) {
			isWifi = isWifiConnected(context);			
		}
		if (isMobileConnected(context)) {
			return true;
		}
		return isWifi;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_WIFI);
		return (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
	}
	
	public static boolean isMobileConnected(Context context) {
		NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
		return (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
	}
}
