package com.calmezo.naz.model;

/**
 * Model class holding a time value.
 * 
 */
public class RgrtaTime
{
	/**
	 * Stored as given; setTm checks neither format nor null.
	 */
	private String tm;

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}
}
