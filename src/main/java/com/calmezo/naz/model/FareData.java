/*
 * Plain holder for one stored fare record and its cost averages. Every amount is kept as text, so
 * it must be parsed before any arithmetic.
 */
package com.calmezo.naz.model;

/**
 * Model class holding the fare and the car cost averages used by the cost analysis.
 */
public class FareData {
	/**
	 * Boxed, so it stays null until it is set.
	 */
	private Long id;
	private String fare;
	private String mpgAvg;
	private String fuelAvg;
	private String reimbursement;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getMpgAvg() {
		return mpgAvg;
	}

	public void setMpgAvg(String mpgAvg) {
		this.mpgAvg = mpgAvg;
	}

	public String getFuelAvg() {
		return fuelAvg;
	}

	public void setFuelAvg(String fuelAvg) {
		this.fuelAvg = fuelAvg;
	}

	public String getReimbursement() {
		return reimbursement;
	}

	public void setReimbursement(String reimbursement) {
		this.reimbursement = reimbursement;
	}
}
