/*
 * Checks the app's start under Robolectric from end to end. It covers the launcher entry and the
 * splash timing, the bundled data loaded on a first offline start, and route data replaced only
 * for a new server version. It also covers the stored fares and push id, location fixes, the
 * location warning, and which screen each menu and footer button opens. Most tests call startApp()
 * and read the outcome through db(), app(), nextStarted() and dialogMessage(). SERVER is shared,
 * so a test that changes it restores it in a finally block.
 */
package com.calmezo.naz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;

import com.calmezo.naz.model.FareData;
import com.calmezo.naz.model.Route;
import com.calmezo.naz.model.Settings;
import com.calmezo.naz.util.Constants;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the main screen's startup task, location and navigation. */
public class StartupTest extends AppTest {

	@Test
	public void j01_launcherShowsSplashThenMainScreen() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
		// The first activity resolved for the launcher intent must be SplashActivity.
		assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.findViewById(R.id.splashmainlayout).isShown());
		// Right after setup nothing has been started yet; the main screen is only started after
		// the wait below.
		assertNull(nextStarted());
		Thread.sleep(1800);
		assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
		assertTrue(splash.isFinishing());

		// A second splash screen taken through pause, stop and destroy before its wait ends must
		// start nothing, which the null after the same 1800 ms proves.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		Thread.sleep(1800);
		assertNull(nextStarted());
	}

	@Test
	public void j02_firstRunLoadsBundledDataOnce() {
		offline();
		startApp();
		// A second start leaves 3 routes, 6 directions and 28 stops, not doubled counts, so the
		// bundled data is loaded only once.
		startApp();
		assertEquals(3, db().getAllRoutes().size());
		assertEquals(6, db().getAllRouteDirections().size());
		assertEquals(28, db().getAllRouteStops().size());
		assertEquals("1", db().getVersion().getVersionId());
		Settings settings = db().getSettings();
		assertEquals("yes", settings.getAlertSetting());
		assertEquals("yes", settings.getGpsSetting());
		FareData fare = db().getFareData();
		assertEquals("1.0", fare.getFare());
		assertEquals("25.4", fare.getMpgAvg());
		assertEquals("3.68", fare.getFuelAvg());
		assertEquals("0.55", fare.getReimbursement());
	}

	@Test
	public void j03_newServerVersionReplacesRouteData() {
		String[] malformed = { "C", "4099" };
		// The added two-field stop row stays in SERVER.stops only for this one start; the finally
		// block removes it even if the start throws, so later tests see the usual data.
		SERVER.stops.add(malformed);
		try {
			startApp();
		} finally {
			SERVER.stops.remove(malformed);
		}
		// With that row served, the start leaves the data at version "1" with 3 routes, so the
		// server data replaced nothing.
		assertEquals("1", db().getVersion().getVersionId());
		assertEquals(3, db().getAllRoutes().size());
		// After the check date is cleared, the next start ends with version "2": 4 routes, with
		// "AIRPORT EXPRESS" as route "4" and its stops.
		app().setVersionCheckDate(null);
		startApp();
		assertEquals("2", db().getVersion().getVersionId());
		List<Route> routes = db().getAllRoutes();
		assertEquals(4, routes.size());
		assertEquals("AIRPORT EXPRESS", routes.get(3).getRtnm());
		assertEquals(2, db().getDirectionsByRoute("4").size());
		assertEquals("AIRPORT TERMINAL", db().getStopsByStopId("4003").getStpnm());
	}

	@Test
	public void j03_sameServerVersionReplacesNothing() {
		startApp();
		Route local = new Route();
		local.setRt("9");
		local.setRtnum("9");
		local.setRtnm("LOCAL ONLY");
		db().createRoute(local);
		app().setVersionCheckDate(null);
		startApp();
		// 4 server routes plus the local one make 5, so a check that finds the same version
		// rewrites no route tables.
		assertEquals(5, db().getAllRoutes().size());
	}

	@Test
	public void j04_faresFromTheTransitApiAreStored() {
		startApp();
		FareData fare = db().getFareData();
		// These differ from the bundled 1.0, 25.4, 3.68 and 0.55 checked in j02, so the stored
		// fare came from the transit API.
		assertEquals("1.50", fare.getFare());
		assertEquals("24.8", fare.getMpgAvg());
		assertEquals("3.45", fare.getFuelAvg());
		assertEquals("0.58", fare.getReimbursement());
	}

	@Test
	public void j05_registrationIdIsSentToTheAgencyServer() {
		startApp();
		String regId = GCMRegistrar.getRegistrationId(app());
		assertTrue(regId.length() > 0);
		// The registration intent that register() starts is still queued; it must target
		// GCMIntentService and carry the same id that getRegistrationId returns.
		Intent registration = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		assertEquals(regId, registration.getStringExtra("registration_id"));
		assertTrue(submitted("1", "regId", regId));

		SERVER.submissions.clear();
		// After the submissions are cleared, running the service on the captured intent takes the
		// onRegistered path (no error extra), which must post the id again.
		runGcmService(registration);
		assertTrue(submitted("1", "regId", regId));
	}

	@Test
	public void j06_locationFollowsTheFixes() {
		GlobalState gs = app();
		LocationManager lm = (LocationManager) gs.getSystemService(Context.LOCATION_SERVICE);
		// Before any fix, the position holds the default constants.
		assertEquals(Constants.DefaultLat, gs.getLat());
		assertEquals(Constants.DefaultLon, gs.getLon());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.55);
		fix.setLongitude(-77.45);
		// Every provider is enabled and given the same last fix, so the result doesn't depend on
		// which provider is read.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, fix);
		}
		gs.setMainActivityActive(true);
		gs.startLocationServices();
		// The last known fix is taken at start, before any update arrives.
		assertEquals(37.55, gs.getLat(), 1e-9);

		Location later = new Location(LocationManager.GPS_PROVIDER);
		later.setLatitude(37.56);
		later.setLongitude(-77.46);
		shadowOf(lm).simulateLocation(later);
		// idle() runs the queued delivery of the simulated fix before the position is read.
		idle();
		assertEquals(37.56, gs.getLat(), 1e-9);
		assertEquals(-77.46, gs.getLon(), 1e-9);
	}

	@Test
	public void j06_mainScreenWarnsOnceWhenLocationIsOff() {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		startApp();
		assertEquals("Turn On Location Services to Allow The Application to Determine Your Location", dialogMessage());
		ShadowAlertDialog.reset();
		startApp();
		// After the reset, the latest dialog is the progress dialog, not a second location
		// warning.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void j07_mainMenuAndFooterOpenTheirScreens() {
		MainActivity main = startApp();
		// Takes the intent the start left queued, so each loop check reads the intent from its own
		// click.
		nextStarted();
		int[] buttons = { R.id.ImageButtonRoute, R.id.ImageButtonNearestStops, R.id.ImageButtonPlanMyTrip,
				R.id.ImageButtonServiceAlerts, R.id.ImageButtonInformation, R.id.ImageButtonFavorites,
				R.id.footerBGImage0, R.id.footerBGImage1, R.id.footerBGImage2, R.id.footerBGImage3, R.id.footerBGImage4 };
		// Parallel to buttons, 11 entries each; the middle footer button on the main screen opens
		// MainActivity itself.
		Class<?>[] screens = { RoutesActivity.class, NearestStopLocatorActivity.class, PlanYourTripActivity.class,
				ServiceAlertsActivity.class, MoreInformationActivity.class, FavoritesActivity.class,
				RoutesActivity.class, PlanYourTripActivity.class, MainActivity.class, NearestStopLocatorActivity.class,
				ServiceAlertsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(nextStarted()));
		}

		RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class).setup().get();
		routes.findViewById(R.id.footerBGImage4).performClick();
		// On the routes screen the fifth footer button opens settings instead of service alerts,
		// and the routes screen is not finished.
		assertEquals(SettingsActivity.class.getName(), startedClass(nextStarted()));
		assertFalse(routes.isFinishing());
	}
}
