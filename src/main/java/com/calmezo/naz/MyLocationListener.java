/*
 * Receives location updates and stores the newest latitude and longitude both in its own fields
 * and in the shared GlobalState, so other code can read the position from either. The provider
 * callbacks do nothing.
 */
package com.calmezo.naz;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class MyLocationListener implements LocationListener{

	GlobalState globalState = null;
	
	double lat;
	double lon;
	public MyLocationListener(GlobalState gs) {
    	globalState = gs;
    }
	
	@Override
	public void onLocationChanged(Location loc) {
		lat = loc.getLatitude();
	    lon = loc.getLongitude();
	    
	    globalState.setLat(loc.getLatitude());
	    globalState.setLon(loc.getLongitude());
	}

	/**
	 * The primitive is autoboxed to Double; it is 0.0 until the first update arrives.
	 */
	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	@Override
	public void onProviderDisabled(String provider) {
	
	}

	@Override
	public void onProviderEnabled(String provider) {
	
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}


}
