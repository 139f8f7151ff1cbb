/*
 * Holds one step of a trip as display text: its travel mode, a title and description, the transit
 * type, and its arrival, departure and duration times. Nothing is parsed or checked here.
 */
package com.calmezo.naz.model;

/**
 * Model class holding one step of a trip as the directions list shows it.
 */
public class RouteInfo {
	private String travelmode;
	private String title;
	private String description;
	/**
	 * Stays null unless it is set, as for a step that is not a transit step.
	 */
	private String transitType;
	/**
	 * Held as text exactly as set; no time parsing happens in this class.
	 */
	private String arrivalTime;
	private String departureTime;
	private String duration;

	public String getTravelmode() {
		return travelmode;
	}

	public void setTravelmode(String travelmode) {
		this.travelmode = travelmode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTransitType() {
		return transitType;
	}

	public void setTransitType(String transitType) {
		this.transitType = transitType;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
