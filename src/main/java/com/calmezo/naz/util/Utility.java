/*
 * Gathers static helpers used across the screens: title-casing text, blank checks, online checks
 * through AppStatus, great-circle distance, and blocking HTTP GETs that the parsers and reporters
 * build on.
 */
package com.calmezo.naz.util;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Helper methods shared by the screens: text formatting, checks, distances and server access.
 */
public class Utility {

	/**
	 * Upper-cases the first letter of each word and lower-cases the rest, so "MAIN ST & 2ND AVE"
	 * gives "Main St & 2nd Ave". Null gives an empty string.
	 */
	public static String camelCaseString(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// Only whitespace starts a new word, so "o'neil-st" becomes "O'neil-st".
			wordStart = Character.isWhitespace(c);
		}
		return sb.toString();
	}

	/**
	 * True when the text is neither null nor blank.
	 */
	public static boolean validate(String text) {
		// trim removes the surrounding whitespace, so "   " fails while " a " passes.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * True when the device is online.
	 */
	public static boolean checkInternet(Context context) {
		return AppStatus.getInstance(context).isOnline(context);
	}

	/**
	 * Great-circle distance in meters between two points given in degrees.
	 */
	public static float distFrom(float lat1, float lng1, float lat2, float lng2) {
		// Mean Earth radius in meters; with it, one degree of latitude comes out near 111,195 m.
		double earthRadius = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// atan2 of the two square roots gives the central angle of the haversine formula, which
		// stays well behaved for points that are close together.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return (float) (earthRadius * c);
	}

	/**
	 * Sends a GET request and returns the body of the answer, or null when the request fails.
	 */
	public static String getDataFromServer(String url) {
		String serverResponse = null;
		try {
			// A new client is made on every call, so no state is shared between requests. The
			// request blocks, so callers must run off the main thread.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse resp = httpclient.execute(new HttpGet(url));
			HttpEntity ent = resp.getEntity();
			serverResponse = EntityUtils.toString(ent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when any of the caught exceptions occurs.
		return serverResponse;
	}
}
