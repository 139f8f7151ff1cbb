/*
 * Stand-in for the Google Maps v1 add-on's Projection.
 */
package com.google.android.maps;

public interface Projection {
	GeoPoint fromPixels(int x, int y);
}
