package com.beldabex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers shared by the apps built on this library.
 */
public class Util {

	private Util() {
	}

	/**
	 * True when there is an active network and it is connected. No active network (null) counts as
	 * offline, as does a network that exists but is still connecting.
	 */
	public static boolean isDeviceConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return null != info && info.isConnected();
	}

}
