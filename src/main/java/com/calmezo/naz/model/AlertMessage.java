/*
 * Plain holder for the text of a pushed alert and its date, both kept as strings with setters
 * only.
 */
package com.calmezo.naz.model;

/**
 * Model class holding a pushed alert message.
 */
public class AlertMessage {
	private String alertMessage;
	private String messageDate;

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}
}
