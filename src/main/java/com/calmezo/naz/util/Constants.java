/*
 * Collects fixed values used across the app. The server addresses are read from system properties
 * once, when the class is first used, so later property changes have no effect.
 */
package com.calmezo.naz.util;

/**
 * Application-wide constants: the default location, refresh times and the servers' addresses.
 * Each server address can be pointed elsewhere with a system property.
 */
public class Constants {

	// The default point, used until a location fix is known
	public static final Double DefaultLat = 37.540725;
	/**
	 * A boxed Double like DefaultLat; the two together make the fallback point.
	 */
	public static final Double DefaultLon = -77.436048;

	// How often, in ms, GlobalState checks whether location updates can stop
	public static final Long LOCATION_TIMER_REFRESH_TIME = 60000L;

	// How often, in ms, the route map refreshes the bus positions
	public static final long MAP_REFRESH_TIME = 30000;

	// The agency server, the transit API and the directions web service
	public static final String SERVER_URL = System.getProperty("naz.server.url", "http://203.0.113.10/naz");
	/**
	 * Ends with a slash, unlike SERVER_URL, to which callers append "/clientRequest".
	 */
	public static final String API_URL = System.getProperty("naz.api.url", "http://api.transit.example/");
	/**
	 * Callers append a query that begins with "?origin=" to this address.
	 */
	public static final String DIRECTIONS_URL = System.getProperty("naz.directions.url",
			"https://maps.googleapis.com/maps/api/directions/json");
}
