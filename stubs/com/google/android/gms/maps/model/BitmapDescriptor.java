/*
 * Stand-in for the Google Maps Android API v2's BitmapDescriptor: the stand-in map draws no icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
