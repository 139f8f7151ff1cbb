/*
 * Holds two on/off settings and a row id. Each setting is kept as text, not as a boolean, so
 * checks must compare strings.
 */
package com.calmezo.naz.model;

/**
 * Model class holding the user's settings, each stored as "yes" or "no".
 */
public class Settings {
	private Long id;
	private String alertSetting;
	private String gpsSetting;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAlertSetting() {
		return alertSetting;
	}

	public void setAlertSetting(String alertSetting) {
		this.alertSetting = alertSetting;
	}

	public String getGpsSetting() {
		return gpsSetting;
	}

	public void setGpsSetting(String gpsSetting) {
		this.gpsSetting = gpsSetting;
	}
}
