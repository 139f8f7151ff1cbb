/*
 * Holds one vehicle position report as text: current and last coordinates, heading, speed,
 * deviation, route, ids and several time stamps. Most fields have setters only, and currentLat and
 * currentLon are public so they can be read directly.
 */
package com.calmezo.naz.model;

/**
 * Model class holding the position of a vehicle.
 */
public class VehicleLocation {
	/**
	 * Public and also written by setCurrentLat, so both paths reach the same field.
	 */
	public String currentLat;
	public String currentLon;
	private String deviation;
	private String heading;
	private String lastLat;
	private String lastLon;
	/**
	 * The time stamps stay as unparsed text; DateTimeHandler can parse those that follow its
	 * pattern.
	 */
	private String lastPositionDateTime;
	private String routeId;
	private String routeNum;
	private String speed;
	private String timestamp;
	private String vehicleId;
	private String vehiclePositionDateTime;

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public void setCurrentLon(String currentLon) {
		this.currentLon = currentLon;
	}

	public void setDeviation(String deviation) {
		this.deviation = deviation;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public void setLastLat(String lastLat) {
		this.lastLat = lastLat;
	}

	public void setLastLon(String lastLon) {
		this.lastLon = lastLon;
	}

	public void setLastPositionDateTime(String lastPositionDateTime) {
		this.lastPositionDateTime = lastPositionDateTime;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteNum() {
		return routeNum;
	}

	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setVehiclePositionDateTime(String vehiclePositionDateTime) {
		this.vehiclePositionDateTime = vehiclePositionDateTime;
	}
}
