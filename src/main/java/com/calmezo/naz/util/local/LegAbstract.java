/*
 * Holds one parsed leg of a directions answer: display text for its distance and duration, its two
 * end points, and its ordered steps.
 */
package com.calmezo.naz.util.local;

import java.util.List;

/**
 * One leg of a route: its distance and duration as text ("3.4 mi", "12 mins"), its ends and its steps.
 */
public class LegAbstract {
	private String distance;
	private String duration;
	/**
	 * Keeps the very list it is given; parseLeg fills that list in the order the service lists the
	 * steps.
	 */
	private List<StepAbstract> steps;
	/**
	 * Set from the leg's start_location by parseLocation, in microdegrees.
	 */
	private LocationAbstract startLocation;
	private LocationAbstract endLocation;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<StepAbstract> getSteps() {
		return steps;
	}

	public void setSteps(List<StepAbstract> steps) {
		this.steps = steps;
	}

	public LocationAbstract getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(LocationAbstract startLocation) {
		this.startLocation = startLocation;
	}

	public LocationAbstract getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(LocationAbstract endLocation) {
		this.endLocation = endLocation;
	}
}
