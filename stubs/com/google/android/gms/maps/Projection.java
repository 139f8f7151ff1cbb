/*
 * Stand-in for the Google Maps Android API v2's Projection: screen pixels measured from the camera
 * target, 256 * 2^zoom pixels to 360 degrees on both axes.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final LatLng target;
	private final double pixelsPerDegree;

	Projection(CameraPosition camera) {
		target = camera.target;
		pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
	}

	public Point toScreenLocation(LatLng location) {
		// Unlike the real Mercator projection measured from the view's top-left, y here is linear
		// in latitude.
		return new Point((int) Math.round((location.longitude - target.longitude) * pixelsPerDegree),
				(int) Math.round((target.latitude - location.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - point.y / pixelsPerDegree, target.longitude + point.x / pixelsPerDegree);
	}
}
