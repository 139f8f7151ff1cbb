/*
 * Holds the vehicle of a transit step and when it runs, all as strings stored exactly as set. No
 * field is parsed, trimmed or validated here, and an unset field stays null.
 */
package com.calmezo.naz.util.local;

/**
 * The vehicle of a transit step: the line's name, number, vehicle type and colour, and its times.
 */
public class TransitDetailsAbstract {
	private String vehicleName;
	private String vehicleNumber;
	private String vehicleType;
	/**
	 * Both times stay as text, and this class enforces no format on them, so any parsing happens
	 * where they are read.
	 */
	private String arrivalTime;
	private String departureTime;
	/**
	 * Kept as given; this class does not check that it names a colour.
	 */
	private String color;

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
