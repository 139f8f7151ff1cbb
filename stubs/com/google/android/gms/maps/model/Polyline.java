/*
 * Stand-in for the Google Maps Android API v2's Polyline: a line kept on the stand-in map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> map;
	private final List<LatLng> points;
	private final int color;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.map = map;
		points = options.points;
		color = options.color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void remove() {
		map.remove(this);
	}
}
