/*
 * Plain holder for a stored block of information text, its date as text, and a row id.
 */
package com.calmezo.naz.model;

/**
 * Model class holding the agency information page and the date it was stored.
 */
public class MoreInformation {
	/**
	 * Boxed, so it stays null until it is set.
	 */
	private Long id;
	private String information;
	private String informationDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getInformationDate() {
		return informationDate;
	}

	public void setInformationDate(String informationDate) {
		this.informationDate = informationDate;
	}
}
