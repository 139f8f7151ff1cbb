/*
 * Stand-in for the Google Maps Android API v2 (a renderer, not rebuilt here). It draws nothing:
 * it keeps the markers, polylines and camera the app sets, where a run can read them, and lets a
 * run act as the user on the map (a long press, a tap on an info window) through the listeners
 * the app set.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnCameraChangeListener onCameraChangeListener;

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(cameraPosition);
	}

	/**
	 * The flag is ignored; the real map draws the my-location layer when it is true.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * Ignored, so no custom info window is ever asked for; the real map calls the adapter when a
	 * window opens.
	 */
	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	/**
	 * Ignored, as is the drag listener below: no marker tap or drag ever reaches the app, whereas
	 * the real map calls these listeners.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	// What a run reads and does in place of a user looking at and touching the map.

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/** A long press on the map at this point; nothing happens before the app sets a listener. */
	public void longClick(LatLng point) {
		if (onMapLongClickListener != null) {
			onMapLongClickListener.onMapLongClick(point);
		}
	}

	/** A tap on the info window of this marker. */
	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
