/*
 * Drives the trip planner screen as a user would. Before each test, the app is started, the intent
 * it leaves is discarded and a fresh PlanYourTripActivity is built. plan() types both addresses
 * and presses the route button. Results are read from the screen's views, from the GoogleMap in
 * its map fragment and from dialogs. The favourites test also goes through FavoritesActivity and
 * reopens the planner from the intent it starts.
 */
package com.calmezo.naz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.model.FavoriteTrip;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip planning, its cost analysis and favourite trips. */
public class TripTest extends AppTest {
	/**
	 * The screen the helpers act on; j17 replaces it with the reopened planner, so save() and
	 * text() then work on that screen.
	 */
	private PlanYourTripActivity activity;

	@Before
	public void openPlanner() {
		startApp();
		// Discards the intent left by startApp() so that tests calling nextStarted() see only
		// their own.
		nextStarted();
		activity = Robolectric.buildActivity(PlanYourTripActivity.class).setup().get();
		idle();
	}

	private String text(int id) {
		// The TextView cast also serves the EditText address fields.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void plan(String start, String end) {
		((EditText) activity.findViewById(R.id.startaddress)).setText(start);
		((EditText) activity.findViewById(R.id.endaddress)).setText(end);
		activity.findViewById(R.id.getroute).performClick();
		// Runs queued work so the route search has finished before a test reads the screen.
		idle();
	}

	private GoogleMap map() {
		// The map held by the map fragment, from which tests read markers and polylines and act as
		// the user on the map.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	@Test
	public void j15_transitRouteIsShownOnTheMapAndAsSteps() {
		plan("Main Street Station", "Science Museum");
		ViewGroup options = (ViewGroup) activity.findViewById(R.id.routeButtonsView);
		// Of the 6 children, 2 and 3 are the option 1 and option 2 buttons; the selected one shows
		// the _selected drawable.
		assertEquals(6, options.getChildCount());
		assertEquals(R.drawable.no1_selected, image(options.getChildAt(2)));
		assertEquals(R.drawable.no2, image(options.getChildAt(3)));
		assertEquals("Distance: 2.9 mi      Time: 11 mins", text(R.id.distancetext));
		assertEquals(1, map().getPolylines().size());
		List<LatLng> line = map().getPolylines().get(0).getPoints();
		// The line starts at the first point's latitude and ends at the last point's longitude,
		// compared within 1e-5.
		assertEquals(37.532, line.get(0).latitude, 1e-5);
		assertEquals(-77.468, line.get(line.size() - 1).longitude, 1e-5);
		assertEquals("Start", map().getMarkers().get(0).getTitle());
		assertEquals("End", map().getMarkers().get(1).getTitle());
		assertEquals(37.561, map().getMarkers().get(1).getPosition().latitude, 1e-6);

		activity.findViewById(R.id.listroutebutton).performClick();
		ListView steps = (ListView) activity.findViewById(R.id.dirlist);
		assertEquals(2, steps.getCount());
		// Step rows read "route name : route number|( Leaving at ..."; the time after that prefix
		// varies, so only the prefix is checked.
		assertTrue(row(steps, 1).startsWith("Riverside Loop : 3|( Leaving at "));

		// Choosing option 2 swaps which drawable is selected, and the step list shows option 2's
		// route.
		options.getChildAt(3).performClick();
		assertEquals(R.drawable.no1, image(options.getChildAt(2)));
		assertEquals(R.drawable.no2_selected, image(options.getChildAt(3)));
		assertTrue(row(steps, 1).startsWith("Main Street : 2|( Leaving at "));

		// A second search on the same screen lists its own option 1 under the selected button 1
		// (the list is hidden and shown again, which rebuilds it).
		activity.findViewById(R.id.backbutton).performClick();
		plan("Airport", "Science Museum");
		assertEquals(R.drawable.no1_selected, image(options.getChildAt(6)));
		activity.findViewById(R.id.listroutebutton).performClick();
		activity.findViewById(R.id.listroutebutton).performClick();
		assertTrue(row(steps, 1).startsWith("Airport Express : 4|( Leaving at "));
	}

	private static int image(android.view.View button) {
		// The drawable's source resource id, as recorded by Robolectric.
		return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void j15_emptyAddressOrNoRouteAlerts() {
		plan("Main Street Station", "");
		// An empty end address gives one message; an address that finds no route gives another.
		assertEquals("Please Check Your Start & End Address", dialogMessage());
		plan("Main Street Station", "Nowhere In Particular");
		assertEquals("No Routes Found. Please Check Your Start & End Address", dialogMessage());
	}

	@Test
	public void j15_swapAndLongPressSetTheAddresses() {
		((EditText) activity.findViewById(R.id.startaddress)).setText("Airport");
		((EditText) activity.findViewById(R.id.endaddress)).setText("Science Museum");
		activity.findViewById(R.id.swapaddress).performClick();
		assertEquals("Science Museum", text(R.id.startaddress));
		assertEquals("Airport", text(R.id.endaddress));

		// With the start field focused, a long press writes the point as "lat,lon" into that
		// field: here "37.55,-77.44".
		activity.findViewById(R.id.startaddress).requestFocus();
		map().longClick(new LatLng(37.55, -77.44));
		assertEquals("37.55,-77.44", text(R.id.startaddress));
	}

	private String costAnalysis() {
		activity.findViewById(R.id.costanalysisbutton).performClick();
		// The cost analysis is read as the message of the dialog the button opens.
		return dialogMessage();
	}

	@Test
	public void j16_savingsAgainstDriving() {
		plan("Main Street Station", "Science Museum");
		assertTrue(costAnalysis().startsWith("Savings: $0.58\n"));
	}

	@Test
	public void j16_noSavingsOnAShortTrip() {
		plan("Main Street Station", "Capitol Square");
		// A short trip's savings show as "$0", against "$0.58" for the museum trip.
		assertTrue(costAnalysis().startsWith("Savings: $0\n"));
	}

	private void save(String name) {
		activity.findViewById(R.id.saveroutebutton).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(name);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void j17_favouriteTripIsSavedRemovedAndReopened() {
		plan("Main Street Station", "Science Museum");
		save("Museum Run");
		List<FavoriteTrip> trips = db().getAllFavTrips();
		String startLat = trips.get(0).getStartLat();
		assertEquals(1, trips.size());
		assertEquals("Museum Run", trips.get(0).getTripName());
		assertEquals("Science Museum", trips.get(0).getEndAddress());
		// Pressing save on an already saved trip removes it, so the count drops from 1 to 0.
		activity.findViewById(R.id.saveroutebutton).performClick();
		assertEquals(0, db().getAllFavTrips().size());

		save(" ");
		// A blank name saves the trip under "Favorite Trip".
		assertEquals("Favorite Trip", db().getAllFavTrips().get(0).getTripName());

		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// The third tab lists favourite trips.
		favorites.findViewById(R.id.tabButton3).performClick();
		ListView list = (ListView) favorites.findViewById(R.id.favMainListView);
		assertEquals("Favorite Trip", row(list, 0));
		click(list, 0);
		Intent next = nextStarted();
		assertEquals(PlanYourTripActivity.class.getName(), startedClass(next));
		// The planner is built with the intent the favourites screen started, so its extras refill
		// both addresses.
		PlanYourTripActivity reopened = Robolectric.buildActivity(PlanYourTripActivity.class, next).setup().get();
		assertEquals("Main Street Station", ((TextView) reopened.findViewById(R.id.startaddress)).getText().toString());
		assertEquals("Science Museum", ((TextView) reopened.findViewById(R.id.endaddress)).getText().toString());

		activity = reopened;
		activity.findViewById(R.id.saveroutebutton).performClick();
		save("Museum Run");
		// On the reopened trip, the first press removes "Favorite Trip" as at 377, and saving it
		// again keeps the start latitude first stored.
		assertEquals(startLat, db().getAllFavTrips().get(0).getStartLat());
	}
}
