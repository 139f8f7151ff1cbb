/*
 * Holds one straight piece of a route's path, from one point to the next, as PatternParser reads
 * it from a segment element.
 */
package com.calmezo.naz.model;

/**
 * Model class holding one segment of a route's drawn path.
 */
public class Pattern {
	/**
	 * Coordinates stay as the parsed text; a missing tag leaves an empty string, not null.
	 */
	private String fromLat;
	private String fromLon;
	private String toLat;
	private String toLon;

	public String getFromLat() {
		return fromLat;
	}

	public void setFromLat(String fromLat) {
		this.fromLat = fromLat;
	}

	public String getFromLon() {
		return fromLon;
	}

	public void setFromLon(String fromLon) {
		this.fromLon = fromLon;
	}

	public String getToLat() {
		return toLat;
	}

	public void setToLat(String toLat) {
		this.toLat = toLat;
	}

	public String getToLon() {
		return toLon;
	}

	public void setToLon(String toLon) {
		this.toLon = toLon;
	}
}
