/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver, which can't be had here. The
 * manifest declares it for the push service's broadcasts (com.google.android.c2dm.intent.RECEIVE
 * and REGISTRATION); it hands each to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is taken, unlike the library receiver.
		GCMRegistrar.startIntentService(context, intent);
	}
}
