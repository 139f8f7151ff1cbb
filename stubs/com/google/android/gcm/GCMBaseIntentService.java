/*
 * Stand-in for the GCM client library's GCMBaseIntentService: an IntentService that hands a
 * received message (com.google.android.c2dm.intent.RECEIVE) to onMessage, a registration to
 * onRegistered and a failed one to onError.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(intent.getAction())) {
			if (intent.getStringExtra(GCMRegistrar.EXTRA_ERROR) != null) {
				onError(context, intent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
			} else {
				// Any registration reply without an error lands here, so onUnregistered is never
				// called; the library calls it for an unregistration reply.
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
			}
		}
	}
}
