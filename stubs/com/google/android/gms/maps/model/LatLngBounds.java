/*
 * Stand-in for the Google Maps Android API v2's LatLngBounds: the app builds one and never reads
 * it, so it keeps nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
