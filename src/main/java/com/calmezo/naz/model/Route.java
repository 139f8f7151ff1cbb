/*
 * Plain holder for a route's identifying values, all kept as text except the id.
 */
package com.calmezo.naz.model;

/**
 * Model class holding a route: its id, number and name, and a direction where a favourite names one.
 */
public class Route {
	/**
	 * Boxed, so it stays null until it is assigned.
	 */
	private Long id;
	private String rt;
	private String rtnum;
	private String rtnm;
	/**
	 * Optional: it stays null unless a direction is set.
	 */
	private String dir;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRtnum() {
		return rtnum;
	}

	public void setRtnum(String rtnum) {
		this.rtnum = rtnum;
	}

	public String getRtnm() {
		return rtnm;
	}

	public void setRtnm(String rtnm) {
		this.rtnm = rtnm;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
