/*
 * Stand-in for the Google Maps Android API v2's UiSettings: the stand-in map shows no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
