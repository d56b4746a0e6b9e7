/*
 * Stand-in for the Google Cloud Messaging client library (push service, not served): the
 * registration id is issued on the device itself and kept in the app's own SharedPreferences
 * file, together with the "registered on the app server" flag.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFS_NAME = "gcm_stand_in";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * Returns the stored registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/**
	 * Issues a new registration id and stores it. The device is not yet registered on the app
	 * server with this id, so that flag is cleared.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = "standin-" + UUID.randomUUID().toString();
		prefs(context).edit()
				.putString(KEY_REG_ID, regId)
				.putBoolean(KEY_ON_SERVER, false)
				.commit();
		Log.i(TAG, "registered for senders " + Arrays.toString(senderIds) + ": " + regId);
	}

	/**
	 * Drops the registration id and the server flag.
	 */
	public static void unregister(Context context) {
		prefs(context).edit()
				.remove(KEY_REG_ID)
				.remove(KEY_ON_SERVER)
				.commit();
		Log.i(TAG, "unregistered");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
		Log.i(TAG, "onDestroy");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
