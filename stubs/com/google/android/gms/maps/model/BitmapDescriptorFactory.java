/*
 * Stand-in for the Google Maps Android API v2's BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// The resource id is dropped.
		return new BitmapDescriptor();
	}
}
