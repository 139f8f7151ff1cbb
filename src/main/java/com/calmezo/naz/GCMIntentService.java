/*
 * Receives push messages and, when the stored alert setting is "yes", shows a notification that
 * carries the message text and opens the main screen when tapped. onMessage keeps the text before
 * the first ########## separator, reads the setting from the database, and holds a wake lock while
 * the notification is built. onRegistered passes each new registration id to a server.
 */
package com.calmezo.naz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calmezo.naz.model.AlertMessage;
import com.calmezo.naz.model.Settings;
import com.calmezo.naz.model.db.DbImpl;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.SubmitToAnalyticsServer;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Date;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	/**
	 * Passed to the base class constructor as the sender id that registration uses.
	 */
	private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	private static int count = 0;

	public GCMIntentService() {
		super(PROJECT_ID);
		Log.d(TAG, "GCMIntentService init");
	}

	@Override
	protected void onError(Context ctx, String sError) {
		Log.d(TAG, "Error: " + sError);
	}

	@Override
	protected void onMessage(Context ctx, Intent intent) {
		Log.d(TAG, "Message Received");
		String message = intent.getStringExtra("message");
		// Without any separator, the whole message ends up in splitMessage[0], which is the only
		// part used.
		String[] splitMessage = message.split("##########");

		System.out.println("I am here...................");

		DbImpl datasource = new DbImpl(ctx);
		
		Settings setting = datasource.getSettings();
	
		// The null check comes first, so an alert setting that was never stored skips the
		// notification instead of throwing.
		if (setting.getAlertSetting() != null && 
				setting.getAlertSetting().equals("yes")) {
			// Acquire a wake lock while the intent is handled
			WakeLocker.acquire(ctx);

			AlertMessage alertMsg = new AlertMessage();
			alertMsg.setAlertMessage(splitMessage[0]);
			alertMsg.setMessageDate(DateTimeHandler
					.getStringFromDateTimeFull(new Date()));

			Intent notificationIntent = new Intent(ctx, MainActivity.class);
			generateNotification(ctx, splitMessage[0], notificationIntent);

			// Release the wake lock
			WakeLocker.release();
		}

	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message,
			Intent intent) {

		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);
		// CLEAR_TOP together with SINGLE_TOP brings an existing main activity forward instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
		// extras each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, message, pendingIntent);
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Vibrate
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// Id 0 is used every time, so a new message replaces the previous notification instead of
		// adding another one.
		notificationManager.notify(0, notification);
	}

	private void sendGCMIntent(Context ctx, String message) {
		Intent intent = new Intent();
		intent.setAction("GCM_RECEIVED_ACTION");
		intent.putExtra("gcm", message);

		ctx.sendBroadcast(intent);
	}

	@Override
	protected void onRegistered(Context ctx, String regId) {
		Log.d(TAG, regId);
		// The id arrives here once registration is done, so it is sent to the server from here.
		new SubmitToAnalyticsServer().submitRegistrationId(regId);
	}

	@Override
	protected void onUnregistered(Context ctx, String regId) {

	}

}
