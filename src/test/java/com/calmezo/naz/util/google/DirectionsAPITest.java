/*
 * Checks the directions parser and polyline decoder without the network.
 */
package com.calmezo.naz.util.google;

import com.calmezo.naz.AppTest;
import com.google.android.maps.GeoPoint;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The directions answer's status and its encoded polylines. */
public class DirectionsAPITest extends AppTest {

	@Test
	public void onlyAnOkAnswerGivesRoutes() {
		// Only an "OK" status gives a list: another status, non-JSON text or null give null.
		assertNull(DirectionsAPI.parseRoutes("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));
		assertNull(DirectionsAPI.parseRoutes("<html>busy</html>"));
		assertNull(DirectionsAPI.parseRoutes(null));
		// "OK" with no routes gives an empty list, not null.
		assertEquals(0, DirectionsAPI.parseRoutes("{\"status\":\"OK\",\"routes\":[]}").size());
	}

	@Test
	public void polylineDecoding() {
		// Points come back in microdegrees; the first decodes to 38.5, -120.2, i.e. 38500000,
		// -120200000. Each later point adds its decoded delta, so 38.5 + 2.2 gives 40700000.
		List<GeoPoint> points = DirectionsAPI.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		assertEquals(3, points.size());
		assertEquals(38500000, points.get(0).getLatitudeE6());
		assertEquals(-120200000, points.get(0).getLongitudeE6());
		assertEquals(40700000, points.get(1).getLatitudeE6());
		assertEquals(-120950000, points.get(1).getLongitudeE6());
		assertEquals(43252000, points.get(2).getLatitudeE6());
		assertEquals(-126453000, points.get(2).getLongitudeE6());
	}
}
