/*
 * Sends fire-and-forget GET reports to the agency server. Each public method fixes a process
 * number and the parameter names, and submit builds and sends the query. The call blocks until the
 * answer arrives, so callers must be off the main thread.
 */
package com.calmezo.naz.util;

import android.net.Uri;

/**
 * Reports the app's requests to the agency server. Each report is a GET to clientRequest with a
 * process number of its own; the answer is not used.
 */
public class SubmitToAnalyticsServer {

	public void submitRegistrationId(String regId) {
		submit("1", "regId", regId);
	}

	public void submitForPredictionRequest(String stopId, String lat, String lon, String versionId) {
		submit("2", "stopId", stopId, "lat", lat, "lon", lon, "versionId", versionId);
	}

	public void submitForPatternRequest(String rt, String lat, String lon, String versionId) {
		submit("3", "rt", rt, "lat", lat, "lon", lon, "versionId", versionId);
	}

	public void submitForAlertsRequest(String routeId, String stopId, String lat, String lon, String versionId) {
		submit("4", "routeId", routeId, "stopId", stopId, "lat", lat, "lon", lon, "versionId", versionId);
	}

	/**
	 * Sends the names and values in pairs; a null value is sent empty.
	 */
	private void submit(String process, String... namesAndValues) {
		StringBuffer url = new StringBuffer();
		url.append(Constants.SERVER_URL);
		url.append("/clientRequest?process=").append(process);
		// Names sit at even indexes with their values right after, so the arguments must come in
		// pairs. For example, submitForPatternRequest("10", null, null, "7") sends
		// "?process=3&rt=10&lat=&lon=&versionId=7".
		for (int i = 0; i < namesAndValues.length; i += 2) {
			String value = namesAndValues[i + 1] != null ? namesAndValues[i + 1] : "";
			// Only the values are encoded; the names are fixed literals.
			url.append("&").append(namesAndValues[i]).append("=").append(Uri.encode(value));
		}
		Utility.getDataFromServer(url.toString());
	}
}
