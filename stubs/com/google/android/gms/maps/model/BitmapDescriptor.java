/*
 * Stand-in for the Google Maps Android API v2's BitmapDescriptor: the drawable a marker shows.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
