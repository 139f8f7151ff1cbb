/*
 * Pairs a route's rt value with one dir value and an optional row id, with one instance for each
 * direction of a route.
 */
package com.calmezo.naz.model;

/**
 * Model class holding one direction of a route.
 */
public class RouteDirection {
	private Long id;
	private String rt;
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

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
