/*
 * Gives one shared checker that asks the platform's connectivity service whether an active network
 * is connected.
 */
package com.calmezo.naz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class AppStatus {

	/**
	 * Built eagerly when the class loads; getInstance ignores its context and always returns this
	 * one object.
	 */
	private static AppStatus instance = new AppStatus();

	public static AppStatus getInstance(Context context) {
		return instance;
	}

	/**
	 * True when the connectivity service has an active network that is connected.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
