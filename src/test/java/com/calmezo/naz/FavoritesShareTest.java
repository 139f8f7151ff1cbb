/*
 * Checks the favourites screen's three tabs when empty and when filled, where each favourite row
 * leads, and how a favourite route is shared by email, FacebookActivity or TwitterActivity. Every
 * test first starts the app so the database is loaded, then seeds favourites straight through db()
 * before the screen is built, since the screen reads them during setup. Each assertion on a
 * started screen goes through nextStarted, which returns and consumes the next intent in order.
 */
package com.calmezo.naz;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.calmezo.naz.model.RouteStop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The favourites screen and sharing. */
public class FavoritesShareTest extends AppTest {

	@Before
	public void loadData() {
		startApp();
		// Consumes the intent the main screen started, so later nextStarted calls return only what
		// the test itself caused.
		nextStarted();
	}

	private ListView tab(FavoritesActivity favorites, int tab) {
		// Clicking a tab button changes what the one shared list shows, so the same ListView comes
		// back for every tab.
		favorites.findViewById(tab).performClick();
		return (ListView) favorites.findViewById(R.id.favMainListView);
	}

	@Test
	public void j18_favouritesAreListedByTab() {
		FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		assertEquals("No Favorite Routes Found", row(tab(empty, R.id.tabButton1), 0).trim());
		assertEquals("No Favorite Stops Found", row(tab(empty, R.id.tabButton2), 0).trim());
		assertEquals("No Favorite Trips Found", row(tab(empty, R.id.tabButton3), 0).trim());
		// With type set to route the screen opens on the routes tab without any tab click, showing
		// the empty routes row.
		FavoritesActivity otherExtras = Robolectric.buildActivity(FavoritesActivity.class, new Intent().putExtra("type", "route")).setup().get();
		assertEquals("No Favorite Routes Found", row((ListView) otherExtras.findViewById(R.id.favMainListView), 0).trim());

		db().makeRouteFav("2", "Northbound");
		RouteStop stop = db().getStopsByStopId("1003");
		// Route and direction are both stored as "no" before saving; with these values the stop's
		// row later opens predictions with nearestStop "yes".
		stop.setRt("no");
		stop.setDir("no");
		db().makeStopFav(stop);
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();

		ListView routes = tab(favorites, R.id.tabButton1);
		// The row joins the number with the name in title case and the direction's initial, here N
		// for Northbound.
		assertEquals("2|Main Street - N", row(routes, 0));
		click(routes, 0);
		Intent next = nextStarted();
		assertEquals(RouteStopsActivity.class.getName(), startedClass(next));
		assertEquals("Northbound", next.getStringExtra("dir"));

		// The share icon is clicked on a freshly built row, so its handler must work on a row that
		// is not on screen.
		routes.getAdapter().getView(0, null, routes).findViewById(R.id.shareImage).performClick();
		next = nextStarted();
		assertEquals(ShareActivity.class.getName(), startedClass(next));
		assertEquals("route", next.getStringExtra("type"));
		assertEquals("2", next.getStringExtra("number"));

		ListView stops = tab(favorites, R.id.tabButton2);
		assertEquals(1, stops.getCount());
		// Only the id and name are fixed; the distance in brackets is left unchecked.
		assertTrue(row(stops, 0).startsWith("1003|Broad St & Main St|("));
		click(stops, 0);
		next = nextStarted();
		assertEquals(PredictionActivity.class.getName(), startedClass(next));
		assertEquals("1003", next.getStringExtra("stopId"));
		assertEquals("yes", next.getStringExtra("nearestStop"));
	}

	private Intent share(int position) {
		Intent intent = new Intent().putExtra("number", "2").putExtra("type", "route").putExtra("name", "MAIN STREET");
		// Builds ShareActivity for route 2 and picks a service by row; the test uses row 0 for
		// FacebookActivity, 1 for TwitterActivity and 2 for email.
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		click((ListView) activity.findViewById(R.id.rdMainListView), position);
		return nextStarted();
	}

	@Test
	public void j19_shareByEmailFacebookAndTwitter() {
		// The same text must reach all three services, carrying the route number and the
		// upper-case name passed in the intent.
		String message = "I just saved my favorite Metro Route(2) (MAIN STREET) on the Shuttle Bus App Find your favorite route and stop by downloading the app here http://m.transit.example/app";

		Intent email = share(2);
		assertEquals(FeedbackActivity.class.getName(), startedClass(email));
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, email).setup().get();
		assertEquals(message, ((EditText) feedback.findViewById(R.id.commentText)).getText().toString());

		String[] pages = { "https://www.facebook.com/sharer/sharer.php", "https://twitter.com/intent/tweet" };
		for (int i = 0; i < 2; i++) {
			// TwitterActivity is held as a FacebookActivity here, so one loop covers both; they
			// differ only in the page and in the query key, quote or text.
			Class<? extends FacebookActivity> target = i == 0 ? FacebookActivity.class : TwitterActivity.class;
			Intent service = share(i);
			assertEquals(target.getName(), startedClass(service));
			FacebookActivity activity = Robolectric.buildActivity(target, service).setup().get();
			// Building the activity alone starts the browser view, and the activity then finishes
			// itself, as checked at the end of the loop.
			Intent view = nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			Uri page = view.getData();
			assertTrue(page.toString().startsWith(pages[i]));
			// getQueryParameter decodes the query's escaping, so the comparison is with the plain
			// message.
			assertEquals(message, page.getQueryParameter(i == 0 ? "quote" : "text"));
			assertTrue(activity.isFinishing());
		}
	}
}
