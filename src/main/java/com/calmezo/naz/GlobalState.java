package com.calmezo.naz;

import android.app.Application;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.calmezo.naz.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Application-wide holder for location state shared by activities. Coordinates fall back to the
 * Constants defaults until a fix is known.
 */
@SuppressWarnings("deprecation")
public class GlobalState extends Application {  

	private boolean mainActivityActive = false;
	private LocationManager mlocManager;
	private LocationListener mlocListener;
	private Double Lat;
	private Double Lon;
	private Double DefaultLat = Constants.DefaultLat;
	private Double DefaultLon = Constants.DefaultLon;

	private Location lastKnownLocation;
	private Timer myTimer;

	// Location Alerts
	private Boolean showLocationAlert = false;
	// Whether the location providers are enabled by the user
	private Boolean gpsEnabled = false;
	private Boolean networkEnabled = false;

	// Version check date
	private String versionCheckDate = null;

	// Debug
	private boolean DEBUG = false;

	/**
	 * Every call ensures the timer exists, so the first use of location starts the periodic stop
	 * check.
	 */
	public LocationManager getLocationManager() {
		// Lazy Load Location Manager
		if (mlocManager == null)
			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		setupTimer();
		return mlocManager;
	}

	public void startLocationServices() {
		// Get the name of the best provider
		Criteria criteria = new Criteria();
		// Empty criteria and enabledOnly=false may return a disabled provider. It is used only for
		// the cached fix.
		String best = getLocationManager().getBestProvider(criteria, false);

		// Check to see if location services are enabled
		try {
			// A failed check keeps the previous flag value.
			gpsEnabled = getLocationManager().isProviderEnabled(
					LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkEnabled = getLocationManager().isProviderEnabled(
					LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// Before registering any locationListener get last known location.
		lastKnownLocation = getLocationManager().getLastKnownLocation(best);
		// Seeds Lat/Lon from the cached fix. A null fix leaves the earlier value or the default.
		if (lastKnownLocation != null) {
			setLat(lastKnownLocation.getLatitude());
			setLon(lastKnownLocation.getLongitude());
		}

		// One listener is created and reused so that removeUpdates in stopLocationServices matches
		// it.
		if (mlocListener == null)
			mlocListener = new MyLocationListener(this);

		// Only request updates from gps
		getLocationManager().requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
	}

	public void stopLocationServices() {
		// Stop location updates unless the main activity is active
		if (!mainActivityActive) {
			getLocationManager().removeUpdates(mlocListener);

			// Stop the scheduled task
			myTimer.cancel();
			// getLocationManager above runs setupTimer, but myTimer is still set then, so no new
			// timer is made. After this reset, the next call schedules a fresh one.
			myTimer = null;
		}
	}

	public Double getLat() {
		// Fall back to the default location
		if (Lat != null) {
			return Lat;
		}
		return DefaultLat;
	}

	public void setLat(Double lat) {
		Lat = lat;
	}

	public Double getLon() {
		if (Lon != null) {
			return Lon;
		}
		return DefaultLon;
	}

	public void setLon(Double lon) {
		Lon = lon;
	}

	public boolean getMainActivityActive() {
		return mainActivityActive;
	}

	public void setMainActivityActive(boolean mainActivityActive) {
		this.mainActivityActive = mainActivityActive;
	}

	private void setupTimer() {
		if (myTimer == null) {

			myTimer = new Timer();
			TimerTask myTask = new TimerTask() {
				@Override
				public void run() {
					stopLocationServices();
				}
			};

			// Run the task every LOCATION_TIMER_REFRESH_TIME ms, the first time after one such
			// period, so the updates just requested and their listener are in place first.
			myTimer.schedule(
					myTask,
					Constants.LOCATION_TIMER_REFRESH_TIME.intValue(),
					Constants.LOCATION_TIMER_REFRESH_TIME
							.intValue());
		}
	}

	/*
	 * #########################################################################
	 * ### Location Information
	 * #########################################################################
	 * ###
	 */
	public Location getLastKnownLocation() {
		return lastKnownLocation;
	}

	public void setLastKnownLocation(Location lastKnownLocation) {
		this.lastKnownLocation = lastKnownLocation;
	}

	public Boolean getGpsEnabled() {
		return gpsEnabled;
	}

	public void setGpsEnabled(Boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public Boolean getNetworkEnabled() {
		return networkEnabled;
	}

	public void setNetworkEnabled(Boolean networkEnabled) {
		this.networkEnabled = networkEnabled;
	}

	// Convenience method to avoid in line if
	public Boolean hasGps() {
		// True when either provider is enabled; false only when both are off.
		if (!gpsEnabled && !networkEnabled) {
			return false;
		} else {
			return true;
		}
	}

	public Boolean getShowLocationAlert() {
		return showLocationAlert;
	}

	public void setShowLocationAlert(Boolean showLocationAlert) {
		this.showLocationAlert = showLocationAlert;
	}

	/*
	 * #########################################################################
	 * ### App Version Information
	 * #########################################################################
	 * ###
	 */
	public String getVersionCheckDate() {
		return versionCheckDate;
	}

	public void setVersionCheckDate(String versionCheckDate) {
		this.versionCheckDate = versionCheckDate;
	}

}
