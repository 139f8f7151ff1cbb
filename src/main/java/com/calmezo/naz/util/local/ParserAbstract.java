/*
 * Base for a directions lookup. A caller passes waypoints, a travel mode, addresses and a start
 * time to getDirectionsThruWaypoints, which records the mode and listener. It then hands the
 * request to the subclass's getThruWaypoints and returns that method's AsyncTask. When results
 * arrive, the subclass calls onDirectionsAvailable or onDirectionsNotAvailable, which forward to
 * the stored listener together with the stored mode.
 */
package com.calmezo.naz.util.local;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;

import java.util.List;

public abstract class ParserAbstract {


	public interface IDirectionsListener {
		public void onDirectionsAvailable(List<RouteAbstract> routeAbstract, Mode mode);
		public void onDirectionsNotAvailable();
	}
	
	public enum Mode {
		DRIVING, WALKING, BICYCLING, TRANSIT
	}

	private Mode mode;
	private IDirectionsListener listener;
	
	private String startAddress;
	private String endAddress;
	private Long startTime;


	public ParserAbstract() {

	}

	public AsyncTask getDirectionsThruWaypoints(List<GeoPoint> listGeoPoint, Mode m, String startAddress,
			String endAddress, Long startTime, IDirectionsListener listener) {
		// These fields are set before delegating, so a later call overwrites the mode and
		// listener, and callbacks then go to the newest caller with its mode.
		mode = m;
		this.listener = listener;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.startTime = startTime;

		return getThruWaypoints(listGeoPoint, m, listener, startAddress, endAddress, startTime);


	}
	protected abstract AsyncTask getThruWaypoints(List<GeoPoint> listGeoPoint, Mode m, IDirectionsListener listener,
			String startAddress,
			String endAddress, Long startTime);

	protected void onDirectionsAvailable(List<RouteAbstract> r) {
		if (listener != null) {
			listener.onDirectionsAvailable(r, mode);
		}
	}

	protected void onDirectionsNotAvailable() {
		if (listener != null) {
			listener.onDirectionsNotAvailable();
		}
	}

}
