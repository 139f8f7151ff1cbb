/*
 * Holds the stored version id of the route data and its row id, both null until set.
 */
package com.calmezo.naz.model;

/**
 * Model class holding the version of the route data.
 */
public class Version {
	private Long id;
	private String versionId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
}
