/*
 * Static helpers for connectivity checks, URL building and plain text retrieval over the network.
 * The checks query ConnectivityManager for the active network; the Wi-Fi checks also require
 * WifiManager to report Wi-Fi enabled with a non-null SSID.
 */
package com.rennonex.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtils {
	static public NetworkType getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
		
		if (activeNetworkInfo == null)
			return NetworkType.NONE;

		// A connected Wi-Fi network whose manager reports Wi-Fi disabled or no SSID counts as
		// NONE; types other than mobile and Wi-Fi map to OTHER.
		if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
			switch (activeNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				return NetworkType.MOBILE;

			case ConnectivityManager.TYPE_WIFI:
				WifiManager wfm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				if (wfm.isWifiEnabled() && wfm.getConnectionInfo().getSSID() != null)
					return NetworkType.WIFI;
				else
					return NetworkType.NONE;

			default:
				return NetworkType.OTHER;
			}
		}
		else 
			return NetworkType.NONE;
	}

	public static String getBaseUrl(String url) {
		URL baseUrl = null;
		try {
			baseUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		File file = new File(baseUrl.getPath());
		String result = baseUrl.getProtocol() + "://" + baseUrl.getAuthority();
		return  result + file.getParent();
	}

	public static String joinPaths(String[] paths) {
		StringBuilder sb = new StringBuilder();

		for (String p : paths) {
			int l = sb.length();

			if (l > 0 && sb.charAt(l-1) != '/' && !p.startsWith("/"))
				sb.append('/');

			sb.append(p);
		}

		return sb.toString();
	}

	/**
	 * Reads the whole body in 1000-character chunks with the platform default charset. Returns
	 * null on a malformed URL or any I/O failure.
	 */
	public static String fetchText(String strUrl) {
		try {
			URL url = new URL(strUrl);
			URLConnection connection = url.openConnection();

			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				char[] text = new char[1000];
				int read;
				while ((read = br.read(text)) != -1) {
					sb = sb.append(text, 0, read);
				}
			} finally {
				br.close();
			}

			return sb.toString();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike getNetworkType, this does not require the active network to be Wi-Fi: any connected
	 * active network passes once Wi-Fi is enabled with an SSID.
	 */
	public static boolean isWifiConnected(Context context) {
		WifiManager wfm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if (!wfm.isWifiEnabled())
			return false;

		if (wfm.getConnectionInfo().getSSID() == null)
			return false;

		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null)
			return false;

		NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
		if (activeNetwork == null)
			return false;
		
		return (activeNetwork.getState() == NetworkInfo.State.CONNECTED);
	}
	
	/**
	 * True whenever an active network exists, whatever its state.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
		return (null != activeNetwork);
	}
}
