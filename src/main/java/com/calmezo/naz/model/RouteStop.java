/*
 * Holds one stop of a route and direction, with its coordinates as text and an optional distance
 * from the user.
 */
package com.calmezo.naz.model;

/**
 * Model class holding a stop of a route and direction, with its distance from the user in miles.
 */
public class RouteStop {
	private Long id;
	private String stpid;
	private String stpnm;
	/**
	 * Public and also reached through getLat and setLat, so both paths read and write the same
	 * value.
	 */
	public String lat;
	public String lon;
	private String rt;
	private String dir;
	/**
	 * Boxed, so it stays null until it is set; unboxing it before then throws a
	 * NullPointerException.
	 */
	private Double distance;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStpid() {
		return stpid;
	}

	public void setStpid(String stpid) {
		this.stpid = stpid;
	}

	public String getStpnm() {
		return stpnm;
	}

	public void setStpnm(String stpnm) {
		this.stpnm = stpnm;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
