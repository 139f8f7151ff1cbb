/*
 * Builds a request URL for the directions web service from two addresses, an optional list of
 * waypoints, a travel mode and a start time. It fetches the URL on a background thread and parses
 * the JSON into routes, legs and steps: parseRoutes, parseLeg and parseLocation fill the
 * util.local model classes, and decodePolyline rebuilds each step's path points. The result
 * reaches the screen through the inherited onDirectionsAvailable or onDirectionsNotAvailable,
 * which are called on the UI thread.
 */
package com.calmezo.naz.util.google;

import android.net.Uri;
import android.os.AsyncTask;

import com.calmezo.naz.util.Constants;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.local.LegAbstract;
import com.calmezo.naz.util.local.LocationAbstract;
import com.calmezo.naz.util.local.ParserAbstract;
import com.calmezo.naz.util.local.RouteAbstract;
import com.calmezo.naz.util.local.StepAbstract;
import com.calmezo.naz.util.local.TransitDetailsAbstract;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions web service for routes between two addresses and parses its JSON answer.
 */
public class DirectionsAPI extends ParserAbstract {

	@Override
	protected AsyncTask getThruWaypoints(List<GeoPoint> listGeoPoint, Mode m, IDirectionsListener listener,
			String startAddress, String endAddress, Long startTime) {
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(Constants.DIRECTIONS_URL);
		urlBuilder.append("?origin=").append(Uri.encode(startAddress));
		urlBuilder.append("&destination=").append(Uri.encode(endAddress));
		// The mode's text is lower-cased, so a mode whose toString is TRANSIT is sent as
		// "transit".
		urlBuilder.append("&mode=").append(m.toString().toLowerCase());
		if (listGeoPoint != null && listGeoPoint.size() > 0) {
			StringBuffer waypoints = new StringBuffer();
			for (GeoPoint geoPoint : listGeoPoint) {
				if (waypoints.length() > 0) {
					waypoints.append("|");
				}
				// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees: 43156600 becomes
				// 43.1566. The points are joined with "|" and the whole list is encoded once.
				waypoints.append(geoPoint.getLatitudeE6() / 1E6).append(",").append(geoPoint.getLongitudeE6() / 1E6);
			}
			urlBuilder.append("&waypoints=").append(Uri.encode(waypoints.toString()));
		}
		// The service takes seconds, so the milliseconds are divided by 1000. startTime must not
		// be null, because unboxing it would throw.
		urlBuilder.append("&departure_time=").append(startTime / 1000);
		urlBuilder.append("&units=imperial");
		// Asks for alternative routes as well, which is why parseRoutes returns a list.
		urlBuilder.append("&alternatives=true");
		// Final so that the anonymous task can capture it.
		final String url = urlBuilder.toString();

		return new AsyncTask<Void, Void, List<RouteAbstract>>() {
			@Override
			protected List<RouteAbstract> doInBackground(Void... params) {
				// Runs off the UI thread; a failed request gives null, and parseRoutes passes that
				// null through.
				return parseRoutes(Utility.getDataFromServer(url));
			}

			// Runs on the UI thread, so the listener can update the screen.
			@Override
			protected void onPostExecute(List<RouteAbstract> routes) {
				// Null covers a failed request, bad JSON and a status other than OK, and all of
				// these end in onDirectionsNotAvailable.
				if (routes == null || routes.isEmpty()) {
					onDirectionsNotAvailable();
				} else {
					onDirectionsAvailable(routes);
				}
			}
		}.execute();
	}

	/**
	 * Returns the routes of the answer, or null when there is no answer, it is not JSON or its
	 * status is not OK.
	 */
	static List<RouteAbstract> parseRoutes(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject answer = new JSONObject(json);
			// optString gives "" when status is missing, so such an answer is treated as not OK.
			if (!"OK".equals(answer.optString("status"))) {
				return null;
			}
			List<RouteAbstract> routeList = new ArrayList<RouteAbstract>();
			JSONArray routes = answer.getJSONArray("routes");
			for (int i = 0; i < routes.length(); i++) {
				List<LegAbstract> legList = new ArrayList<LegAbstract>();
				// getJSONArray throws when legs is missing, and the catch then drops the whole
				// answer, not just that one route.
				JSONArray legs = routes.getJSONObject(i).getJSONArray("legs");
				for (int j = 0; j < legs.length(); j++) {
					legList.add(parseLeg(legs.getJSONObject(j)));
				}
				RouteAbstract route = new RouteAbstract();
				route.setLegs(legList);
				routeList.add(route);
			}
			return routeList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Required fields use get methods, which throw when the field is missing; optional fields use
	 * opt methods, which give "" instead.
	 */
	private static LegAbstract parseLeg(JSONObject jsonLeg) throws JSONException {
		LegAbstract leg = new LegAbstract();
		leg.setDistance(jsonLeg.getJSONObject("distance").getString("text"));
		leg.setDuration(jsonLeg.getJSONObject("duration").getString("text"));
		leg.setStartLocation(parseLocation(jsonLeg.getJSONObject("start_location")));
		leg.setEndLocation(parseLocation(jsonLeg.getJSONObject("end_location")));
		List<StepAbstract> stepList = new ArrayList<StepAbstract>();
		JSONArray steps = jsonLeg.getJSONArray("steps");
		for (int i = 0; i < steps.length(); i++) {
			JSONObject jsonStep = steps.getJSONObject(i);
			StepAbstract step = new StepAbstract();
			step.setTravelmode(jsonStep.getString("travel_mode"));
			step.setInstructions(jsonStep.optString("html_instructions"));
			step.setDuration(jsonStep.getJSONObject("duration").getString("text"));
			step.setGeoPoints(decodePolyline(jsonStep.getJSONObject("polyline").getString("points")));
			// Only transit steps carry transit_details; other steps leave their details unset.
			JSONObject transit = jsonStep.optJSONObject("transit_details");
			if (transit != null) {
				JSONObject line = transit.getJSONObject("line");
				TransitDetailsAbstract details = new TransitDetailsAbstract();
				details.setVehicleType(line.getJSONObject("vehicle").getString("type"));
				details.setVehicleNumber(line.optString("short_name"));
				details.setVehicleName(line.optString("name"));
				details.setColor(line.optString("color"));
				details.setArrivalTime(transit.getJSONObject("arrival_time").getString("text"));
				details.setDepartureTime(transit.getJSONObject("departure_time").getString("text"));
				step.setTransitDetails(details);
			}
			stepList.add(step);
		}
		leg.setSteps(stepList);
		return leg;
	}

	private static LocationAbstract parseLocation(JSONObject jsonLocation) throws JSONException {
		LocationAbstract location = new LocationAbstract();
		// Degrees are multiplied by 1E6 and rounded to the nearest int, so 43.1566 becomes
		// 43156600 microdegrees.
		location.setLocation(new GeoPoint((int) Math.round(jsonLocation.getDouble("lat") * 1E6),
				(int) Math.round(jsonLocation.getDouble("lng") * 1E6)));
		return location;
	}

	/**
	 * Decodes an encoded polyline: each coordinate is the difference from the previous one in
	 * 1e-5 degrees, zig-zag signed and written in 5-bit chunks, each chunk plus 63 as a character.
	 */
	static List<GeoPoint> decodePolyline(String encoded) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// An empty string gives an empty list. Each pass reads one latitude change and then one
		// longitude change, so the text must hold whole pairs.
		while (index < encoded.length()) {
			int[] value = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					// A chunk below 0x20 ends a value, because that bit marks more chunks to
					// follow. In "A@", the 'A' gives 65 - 63 = 2 and the '@' gives 1.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Odd results are negative: 2 gives 1, and 1 gives ~0 = -1, so "A@" moves lat by
				// +1 and lng by -1.
				value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += value[0];
			lng += value[1];
			// The running sums are in 1e-5 degrees, and multiplying by 10 gives GeoPoint's
			// microdegrees, so the "A@" point is (10, -10).
			points.add(new GeoPoint(lat * 10, lng * 10));
		}
		return points;
	}
}
