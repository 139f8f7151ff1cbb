/*
 * Holds one service alert as text: its title, brief and detail, the route and stop it concerns,
 * its priority, and its start and end dates.
 */
package com.calmezo.naz.model;

/**
 * Model class holding a service alert.
 */
public class RgrtaAlert {
	private String brief;
	private String detail;
	/**
	 * Dates are kept as unparsed text; DateTimeHandler can turn them into Date objects when given
	 * a matching pattern.
	 */
	private String endDate;
	private String priority;
	private String routeId;
	private String startDate;
	private String stopId;
	private String title;

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
