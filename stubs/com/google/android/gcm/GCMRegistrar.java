/*
 * Stand-in for the GCM client library's GCMRegistrar, and for the push service behind it, which
 * can't be had here. register() issues a registration id itself, keeps it for
 * getRegistrationId() and hands it to the app's GCMIntentService as a registration intent, as
 * the service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can receive pushes. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is checked by the build. */
	public static void checkManifest(Context context) {
	}

	/** The id issued by register(), or "" before it. */
	public static String getRegistrationId(Context context) {
		// Unlike the library, which gives no id after the app's version changes, this stub returns
		// the stored id regardless.
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// senderIds are ignored; the library sends them to the push service.
		String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		startIntentService(context, intent);
	}

	/** Hands the intent to the app's GCMIntentService. */
	static void startIntentService(Context context, Intent intent) {
		String packageName = context.getPackageName();
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		context.startService(intent);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
