/*
 * Walks the route screens in order: the route list and its search, a route's directions, one
 * direction's stops with distances and the route favourite, arrival predictions for a stop, the
 * route map with its buses and walking directions, and the nearest-stop list. Each test builds its
 * screen from the intent extras the screen before it would send, made with extras, and checks what
 * it hands on through nextStarted. Searches and bus markers finish on other threads, so they are
 * awaited with waitUntil rather than one idle.
 */
package com.calmezo.naz;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.calmezo.naz.model.Prediction;
import com.calmezo.naz.util.parser.PredictionParser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Routes, their directions and stops, predictions, the route map and the nearest stops. */
public class RouteScreensTest extends AppTest {

	@Before
	public void loadData() {
		startApp();
		nextStarted();
	}

	/**
	 * Arguments alternate name then value, and every value is a string, so the screens read them
	 * with getStringExtra.
	 */
	private static Intent extras(String... pairs) {
		Intent intent = new Intent();
		for (int i = 0; i < pairs.length; i += 2) {
			intent.putExtra(pairs[i], pairs[i + 1]);
		}
		return intent;
	}

	@Test
	public void j08_routesAreListedAndFiltered() throws Exception {
		RoutesActivity activity = Robolectric.buildActivity(RoutesActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.routesMainListView);
		// Four routes come from the loaded data; each row joins the number and the upper-case
		// name.
		assertEquals(4, list.getCount());
		assertEquals("1|BROAD STREET", row(list, 0));

		EditText search = (EditText) activity.findViewById(R.id.inputSearch);
		// Matching ignores case: "airport" finds AIRPORT EXPRESS.
		search.setText("airport");
		waitUntil(() -> list.getCount() == 1);
		assertTrue(row(list, 0).contains("AIRPORT EXPRESS"));
		search.setText("");
		waitUntil(() -> list.getCount() == 4);
		search.setText("airport");
		waitUntil(() -> list.getCount() == 1);
		((Filterable) list.getAdapter()).getFilter().filter(null);
		// A null constraint, as just passed to the filter, brings back all four rows, the same as
		// an empty search.
		waitUntil(() -> list.getCount() == 4);

		// Position 1 is route 2, whose number and name go to the next screen as rt and rtName.
		click(list, 1);
		Intent next = nextStarted();
		assertEquals(RouteDirectionActivity.class.getName(), startedClass(next));
		assertEquals("2", next.getStringExtra("rt"));
		assertEquals("MAIN STREET", next.getStringExtra("rtName"));
	}

	@Test
	public void j09_directionsOfTheRouteAreListed() {
		RouteDirectionActivity activity = Robolectric.buildActivity(RouteDirectionActivity.class,
				extras("rt", "2", "rtName", "MAIN STREET")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.rdMainListView);
		// The title puts the name in title case, though rtName came in upper case.
		assertEquals("2 - Main Street", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("Northbound", row(list, 0));
		assertEquals("Southbound", row(list, 1));

		click(list, 1);
		Intent next = nextStarted();
		assertEquals(RouteStopsActivity.class.getName(), startedClass(next));
		assertEquals("2", next.getStringExtra("rt"));
		assertEquals("Southbound", next.getStringExtra("dir"));
		// The next screen gets the title-case name, not the upper-case one passed in.
		assertEquals("Main Street", next.getStringExtra("rtName"));
	}

	@Test
	public void j10_stopsAreListedWithDistanceAndTheRouteCanBeFavourite() throws Exception {
		RouteStopsActivity activity = Robolectric.buildActivity(RouteStopsActivity.class,
				extras("rt", "1", "dir", "Eastbound", "rtName", "Broad Street")).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.rdMainListView);
		// Five stops of route 1 Eastbound; each row is id, name and the distance in miles to one
		// decimal.
		assertEquals(5, list.getCount());
		assertEquals("1005|Broad St & 14th St|(0.4 mi)", row(list, 0));

		((EditText) activity.findViewById(R.id.inputSearch)).setText("main");
		// Filtering on "main" leaves only the stop on Main St.
		waitUntil(() -> list.getCount() == 1);
		assertTrue(row(list, 0).startsWith("1003|Broad St & Main St"));

		TextView title = (TextView) activity.findViewById(R.id.screenTitle);
		// The title shows the direction's initial in brackets, and the two spaces before the dash
		// are part of the text.
		assertEquals("1 (E)  - Broad Street", title.getText().toString());
		// A touch on the title toggles the favourite for this route and direction, and the change
		// is stored at once.
		touch(title, 1);
		assertTrue(db().checkRouteFav("1", "Eastbound"));
		touch(title, 1);
		assertFalse(db().checkRouteFav("1", "Eastbound"));

		// After filtering, position 0 is the only row left, stop 1003, and the filter flag goes on
		// as "yes".
		click(list, 0);
		Intent next = nextStarted();
		assertEquals(PredictionActivity.class.getName(), startedClass(next));
		assertEquals("1003", next.getStringExtra("stopId"));
		assertEquals("1", next.getStringExtra("route"));
		assertEquals("Eastbound", next.getStringExtra("stopDir"));
		assertEquals("yes", next.getStringExtra("filterStopsByRoute"));
	}

	/**
	 * Opens predictions for stop 1003 with the given route and filter; below, route 1 with "yes"
	 * gives 2 rows, "no" with "no" gives 3, and route 4 with "yes" gives only the empty row.
	 */
	private PredictionActivity predictions(String route, String filter) {
		PredictionActivity activity = Robolectric.buildActivity(PredictionActivity.class, extras("stopId", "1003",
				"stopName", "BROAD ST & MAIN ST", "route", route, "stopDir", "Eastbound", "nearestStop", "no",
				"filterStopsByRoute", filter)).setup().get();
		idle();
		return activity;
	}

	@Test
	public void j11_arrivalsOfTheRouteAreShown() {
		PredictionActivity activity = predictions("1", "yes");
		ListView list = (ListView) activity.findViewById(R.id.rsMainListView);
		assertEquals(2, list.getCount());
		// A row reads for example "Route - 1 |Est Arrival |7 min"; the minutes change with the
		// clock, so a pattern is used.
		assertTrue(row(list, 0).matches("Route - 1 \\|Est Arrival \\|\\d+ min"));
		assertTrue(row(list, 1).startsWith("Route - 1 "));
		// Loading predictions reports process 2 with the stop id to SERVER.
		assertTrue(submitted("2", "stopId", "1003"));

		TextView title = (TextView) activity.findViewById(R.id.title);
		touch(title, 1);
		assertTrue(db().checkStopFav("1003"));
		// The stored favourite keeps the direction passed in as stopDir.
		assertEquals("Eastbound", db().getAllFavStops().get(0).getDir());
		touch(title, 1);
		assertFalse(db().checkStopFav("1003"));

		click(list, 0);
		Intent next = nextStarted();
		assertEquals(RouteMapActivity.class.getName(), startedClass(next));
		// vIds lists the vehicle ids of the shown predictions, each followed by a comma, so the
		// text ends with one.
		assertEquals("754,755,", next.getStringExtra("vIds"));
		assertEquals(2, next.getParcelableArrayListExtra("predictionList").size());
	}

	@Test
	public void j11_unfilteredArrivalsAndTheNoArrivalsRow() {
		ListView all = (ListView) predictions("no", "no").findViewById(R.id.rsMainListView);
		assertEquals(3, all.getCount());

		ListView none = (ListView) predictions("4", "yes").findViewById(R.id.rsMainListView);
		assertEquals(1, none.getCount());
		assertTrue(row(none, 0).contains("No Arrivals Found In The Next 30 Mins"));
	}

	@Test
	public void j11_offlineShowsTheAlert() {
		offline();
		predictions("1", "yes");
		assertEquals("This view requires internet. Please check your connection.", dialogMessage());
	}

	private ActivityController<RouteMapActivity> routeMap(String rt) {
		// Predictions parsed for stop 1003 in the test go in as the parcelable list, with three
		// vehicle ids; route 9 is used later for the case where no lines are drawn.
		ArrayList<Prediction> predictions = new ArrayList<Prediction>(new PredictionParser().parsePredictions("1003"));
		Intent intent = extras("vIds", "754,755,803,", "selectedRt", rt, "selectedStop", "1003", "selectedDir", "Eastbound");
		intent.putParcelableArrayListExtra("predictionList", predictions);
		return Robolectric.buildActivity(RouteMapActivity.class, intent).setup();
	}

	private static int buses(GoogleMap map) {
		int buses = 0;
		for (Marker marker : map.getMarkers()) {
			// Buses are told apart by title prefix; the stop marker is titled "Bus Stop" and does
			// not match.
			buses += marker.getTitle().startsWith("Bus [Est Arrival") ? 1 : 0;
		}
		return buses;
	}

	@Test
	public void j12_routeMapShowsTheRouteTheStopAndTheBuses() throws Exception {
		ActivityController<RouteMapActivity> controller = routeMap("1");
		RouteMapActivity activity = controller.get();
		final GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Bus markers arrive from another thread, so the test waits for all three before checking
		// lines and the stop marker.
		waitUntil(() -> buses(map) == 3);
		assertEquals(4, map.getPolylines().size());
		assertEquals("Bus Stop", map.getMarkers().get(0).getTitle());
		assertEquals("Route - 1 (E)", ((TextView) activity.findViewById(R.id.text2)).getText().toString().trim());
		assertTrue(submitted("3", "rt", "1"));

		// Both handlers are called with null as the View; clearing removes every marker and line,
		// and resetting draws the three buses again.
		activity.onClearMap(null);
		assertEquals(0, map.getMarkers().size());
		assertEquals(0, map.getPolylines().size());
		activity.onResetMap(null);
		assertEquals(3, buses(map));
		controller.pause();

		ActivityController<RouteMapActivity> noPattern = routeMap("9");
		GoogleMap stopOnly = ((SupportMapFragment) noPattern.get().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// For route 9 no lines are drawn, yet the stop marker is still the first marker.
		assertEquals(0, stopOnly.getPolylines().size());
		assertEquals("Bus Stop", stopOnly.getMarkers().get(0).getTitle());
		noPattern.pause();
	}

	@Test
	public void j13_walkingDirectionsToTheStop() throws Exception {
		ActivityController<RouteMapActivity> controller = routeMap("1");
		RouteMapActivity activity = controller.get();
		GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Clicking the stop marker's info window asks for walking directions; idle lets the answer
		// reach the screen.
		map.clickInfoWindow(map.getMarkers().get(0));
		idle();
		TextView distance = (TextView) activity.findViewById(R.id.distancetextForStop);
		// One decimal for distance and whole minutes for time, for example "Distance : 0.4 mi
		// Time: 8 mins", with three spaces between.
		assertTrue(distance.getText().toString().matches("Distance : \\d+\\.\\d mi   Time: \\d+ mins"));
		ListView steps = (ListView) activity.findViewById(R.id.dirlistForStop);
		assertEquals(2, steps.getCount());
		// The second step row starts with "Walking" as its first text.
		assertTrue(row(steps, 1).startsWith("Walking|"));
		controller.pause();
	}

	@Test
	public void j14_theSixNearestStops() throws Exception {
		NearestStopLocatorActivity activity = Robolectric.buildActivity(NearestStopLocatorActivity.class).setup().get();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.rsMainListView);
		// Exactly six rows, and the loop below checks that their distances never fall from one row
		// to the next.
		assertEquals(6, list.getCount());
		assertEquals("1004|Broad St & 9th St|(0.2 mi)", row(list, 0));
		double previous = 0;
		for (int i = 0; i < 6; i++) {
			// The regex keeps only the number inside the brackets: "1004|Broad St & 9th St|(0.2
			// mi)" gives "0.2".
			String distance = row(list, i).replaceAll(".*\\((.*) mi\\)", "$1");
			assertTrue(Double.parseDouble(distance) >= previous);
			previous = Double.parseDouble(distance);
		}

		click(list, 0);
		Intent next = nextStarted();
		assertEquals(PredictionActivity.class.getName(), startedClass(next));
		assertEquals("1004", next.getStringExtra("stopId"));
		// Opened from this screen, the route is "no" and nearestStop is "yes".
		assertEquals("no", next.getStringExtra("route"));
		assertEquals("yes", next.getStringExtra("nearestStop"));

		EditText search = (EditText) activity.findViewById(R.id.inputSearch);
		search.setText("airport");
		waitUntil(() -> list.getCount() == 1);
		// Clearing the search shows every unique stop, not only the six nearest, so the expected
		// count is read from the database.
		search.setText("");
		int all = db().getAllUniqueRouteStops().size();
		waitUntil(() -> list.getCount() == all);
	}
}
