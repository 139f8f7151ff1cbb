/*
 * Plain holder for a saved trip: a name, a start address with its coordinates, and an end address.
 * The coordinates are kept as text, so they must be parsed to numbers before use.
 */
package com.calmezo.naz.model;

/**
 * Model class holding a favourite trip.
 */
public class FavoriteTrip {
	/**
	 * Boxed, so it stays null until it is assigned.
	 */
	private Long id;
	private String tripName;
	private String startAddress;
	private String startLat;
	private String startLon;
	/**
	 * Only the start has coordinates here; the end is known by its address alone.
	 */
	private String endAddress;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTripName() {
		return tripName;
	}

	public void setTripName(String tripName) {
		this.tripName = tripName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLon() {
		return startLon;
	}

	public void setStartLon(String startLon) {
		this.startLon = startLon;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
}
