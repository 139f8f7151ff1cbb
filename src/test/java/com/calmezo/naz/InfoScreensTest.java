/*
 * Drives the information screens against SERVER: the alerts list and its details, the agency page
 * and its kept copy, the feedback email, photo and call, the push setting, notifications from a
 * pushed message, and the server clock. Tests that change SERVER's alerts or moreInfo restore them
 * in finally, so later tests see the original data. A pushed message follows the system's path:
 * the one matching receiver is found by intent query and run, and the service it starts is then
 * run through runGcmService.
 */
package com.calmezo.naz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.model.Settings;
import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.parser.TimeParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service alerts, more info, feedback, settings, pushed alerts and the server time. */
public class InfoScreensTest extends AppTest {

	@Before
	public void loadData() {
		startApp();
		nextStarted();
	}

	private static String loaded(WebView webView) {
		// getLastLoadData holds what loadData last received, so this reads HTML passed without a
		// base URL, as the details screen does.
		return shadowOf(webView).getLastLoadData().data;
	}

	private static String page(WebView webView) {
		// The agency page is loaded with a base URL, so it is read through this form instead of
		// loaded.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void j20_serviceAlertsAndTheirDetails() {
		ServiceAlertsActivity activity = Robolectric.buildActivity(ServiceAlertsActivity.class).setup().get();
		// The alerts arrive through a task whose results wait on the main looper, hence the idle
		// before counting rows.
		idle();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		assertEquals("Main Street Detour", row(list, 0));
		// Opening the list also reports process 4 with versionId 2 to SERVER.
		assertTrue(submitted("4", "versionId", "2"));

		click(list, 0);
		Intent next = nextStarted();
		assertEquals(ServiceDetailsActivity.class.getName(), startedClass(next));
		ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, next).setup().get();
		assertEquals("Main Street Detour", ((TextView) details.findViewById(R.id.title)).getText().toString());
		// The details HTML reaches the WebView unchanged, tags included.
		assertEquals("<p>Route 2 buses detour via <b>5th St</b> while Leigh St is repaved.</p>",
				loaded((WebView) details.findViewById(R.id.webView1)));
	}

	@Test
	public void j20_noAlertsRow() {
		// Copied before clearing so the finally block can put the same rows back for later tests.
		List<String[]> alerts = new ArrayList<String[]>(SERVER.alerts);
		SERVER.alerts.clear();
		try {
			ServiceAlertsActivity activity = Robolectric.buildActivity(ServiceAlertsActivity.class).setup().get();
			idle();
			ListView list = (ListView) activity.findViewById(R.id.list);
			assertEquals(1, list.getCount());
			// With no alerts the list still has one row, the placeholder, rather than none.
			assertEquals("No Alerts Found", row(list, 0).trim());
		} finally {
			SERVER.alerts.addAll(alerts);
		}
	}

	@Test
	public void j21_agencyInformationIsShownAndKept() {
		MoreInformationActivity activity = Robolectric.buildActivity(MoreInformationActivity.class).setup().get();
		idle();
		// The page shown equals what SERVER serves and is also stored in the database, which the
		// two checks further down rely on.
		assertEquals(SERVER.moreInfo, page((WebView) activity.findViewById(R.id.webView1)));
		assertEquals(SERVER.moreInfo, db().getMoreInformation().getInformation());

		// Each of the first four images opens its page as a view intent; the fifth opens the
		// feedback screen instead.
		String[] pages = { "https://twitter.com/ExampleTransit", "https://www.facebook.com/ExampleTransit",
				"http://www.youtube.com/user/ExampleTransitTV", "http://m.transit.example/sub" };
		int[] buttons = { R.id.socialMediaImage0, R.id.socialMediaImage1, R.id.socialMediaImage2, R.id.socialMediaImage3 };
		for (int i = 0; i < pages.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(pages[i], nextStarted().getDataString());
		}
		activity.findViewById(R.id.socialMediaImage4).performClick();
		assertEquals(FeedbackActivity.class.getName(), startedClass(nextStarted()));

		String stored = SERVER.moreInfo;
		// An empty answer from SERVER must not replace the kept copy: the screen still shows the
		// text stored on the first visit.
		SERVER.moreInfo = "";
		try {
			MoreInformationActivity again = Robolectric.buildActivity(MoreInformationActivity.class).setup().get();
			idle();
			assertEquals(stored, page((WebView) again.findViewById(R.id.webView1)));
		} finally {
			SERVER.moreInfo = stored;
		}
		// With no network and no idle, the kept copy must already be on the page when setup
		// returns.
		offline();
		MoreInformationActivity offline = Robolectric.buildActivity(MoreInformationActivity.class).setup().get();
		assertEquals(stored, page((WebView) offline.findViewById(R.id.webView1)));
	}

	@Test
	public void j22_feedbackEmailCallAndPhoto() {
		// A rear camera and a phone type are registered before the screen is built, since it
		// checks them during setup; without a camera the photo button is hidden, as
		// j22_noCameraNoPhotoButton shows.
		Camera.CameraInfo rear = new Camera.CameraInfo();
		rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, rear);
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

		activity.findViewById(R.id.sendEmailBtn).performClick();
		// An empty comment raises an alert and starts no activity.
		assertEquals("Please Enter Your Comments", dialogMessage());
		assertNull(nextStarted());

		((EditText) activity.findViewById(R.id.nameText)).setText("Ann");
		((EditText) activity.findViewById(R.id.commentText)).setText("Route 2 was early");
		activity.findViewById(R.id.sendEmailBtn).performClick();
		Intent email = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:feedback@transit.example", email.getDataString());
		// The body must begin with the name line and then the comments line; whatever follows them
		// is not checked.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name: Ann\nComments: Route 2 was early\n"));

		View camera = activity.findViewById(R.id.camera);
		assertEquals(View.VISIBLE, camera.getVisibility());
		camera.performClick();
		Intent capture = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent must name where the photo goes through EXTRA_OUTPUT.
		assertTrue(capture.hasExtra(MediaStore.EXTRA_OUTPUT));

		activity.findViewById(R.id.phoneNumber).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100100", call.getDataString());
	}

	@Test
	public void j22_noCameraNoPhotoButton() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// INVISIBLE rather than GONE, so the layout keeps the button's space.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.camera).getVisibility());
	}

	@Test
	public void j23_pushSettingIsStored() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox alerts = (CheckBox) activity.findViewById(R.id.alerts);
		// Alerts start switched on, and each click writes the new choice to settings at once, as
		// "no" or "yes".
		assertTrue(alerts.isChecked());
		alerts.performClick();
		assertEquals("no", db().getSettings().getAlertSetting());
		alerts.performClick();
		assertEquals("yes", db().getSettings().getAlertSetting());
	}

	private List<Notification> push(String alertSetting) throws Exception {
		// Written before the message arrives so the service sees the choice under test.
		Settings settings = new Settings();
		settings.setAlertSetting(alertSetting);
		db().updateSettings(settings);
		// Built like a system delivery, with the c2dm receive action and the app's package as
		// category; exactly one receiver must match it.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.addCategory("com.calmezo.naz");
		// The text before the run of # signs is what the notification shows, as
		// j24_pushedAlertNotifies checks.
		message.putExtra("message", "Route 2 detours at Leigh St##########id=42");
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(message, 0);
		assertEquals(1, receivers.size());
		// Cleared so getNextStartedService returns the service this receiver starts, not one left
		// over from startup.
		shadowOf(app()).clearStartedServices();
		// Created by reflection from the resolved class name, so the test follows whatever
		// receiver the manifest registers.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
		receiver.onReceive(app(), message);
		runGcmService(shadowOf(app()).getNextStartedService());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void j24_pushedAlertNotifies() throws Exception {
		List<Notification> notifications = push("yes");
		assertEquals(1, notifications.size());
		assertEquals("Route 2 detours at Leigh St", shadowOf(notifications.get(0)).getContentText().toString());
	}

	@Test
	public void j24_noNotificationWithAlertsOff() throws Exception {
		// The same message with the setting "no" must end with no notification at all.
		assertEquals(0, push("no").size());
	}

	@Test
	public void j25_serverTime() {
		// The time text must parse with this 12-hour pattern and lie within 60000 ms of the test
		// machine's clock.
		Date time = DateTimeHandler.getDateTimeFromString(new TimeParser().parseGrtcTime(), "MM/dd/yyyy hh:mm:ss a");
		assertTrue(Math.abs(time.getTime() - System.currentTimeMillis()) < 60000);
	}
}
