/*
 * Holds one map point of a directions answer in a GeoPoint field, stored and returned exactly as
 * set.
 */
package com.calmezo.naz.util.local;

import com.google.android.maps.GeoPoint;

/**
 * A point named in a directions answer.
 */
public class LocationAbstract {
	private GeoPoint location;

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}
}
