/*
 * Carries one step of a directions answer as plain fields: travel mode, instruction text,
 * duration, the points of its drawn path and, for transit steps, a TransitDetailsAbstract. Every
 * value is kept exactly as set, and nothing is parsed, checked or copied here. Any field never set
 * stays null, so readers must allow for that.
 */
package com.calmezo.naz.util.local;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * One step of a leg: its travel mode ("WALKING", "TRANSIT", "DRIVING"), HTML instructions, duration, drawn path and, for transit, the vehicle taken.
 */
public class StepAbstract {
	private String travelmode;
	private String instructions;
	private String duration;
	/**
	 * The list is held by reference, so later changes by whoever set it show through getGeoPoints.
	 */
	private List<GeoPoint> geoPoints;
	/**
	 * Stays null unless a setter call fills it, so a step that was given no vehicle returns null
	 * here.
	 */
	private TransitDetailsAbstract transitDetails;

	public String getTravelmode() {
		return travelmode;
	}

	public void setTravelmode(String travelmode) {
		this.travelmode = travelmode;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<GeoPoint> getGeoPoints() {
		return geoPoints;
	}

	public void setGeoPoints(List<GeoPoint> geoPoints) {
		this.geoPoints = geoPoints;
	}

	public TransitDetailsAbstract getTransitDetails() {
		return transitDetails;
	}

	public void setTransitDetails(TransitDetailsAbstract transitDetails) {
		this.transitDetails = transitDetails;
	}
}
