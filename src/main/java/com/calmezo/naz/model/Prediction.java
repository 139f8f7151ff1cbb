/*
 * Holds one arrival prediction as text fields and can be flattened into a Parcel and rebuilt from
 * one. writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.calmezo.naz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class holding an arrival prediction. It is Parcelable so that the prediction list can be
 * handed to the route map in an intent.
 */
public class Prediction implements Parcelable {
	private String eta;
	private String routeDir;
	private String routeId;
	private String stopId;
	private String stopName;
	private String timestamp;
	private String vehicleId;

	public Prediction() {
	}

	/**
	 * Reads the fields back in exactly writeToParcel's order; any mismatch would shift values into
	 * the wrong fields.
	 */
	private Prediction(Parcel in) {
		eta = in.readString();
		routeDir = in.readString();
		routeId = in.readString();
		stopId = in.readString();
		stopName = in.readString();
		timestamp = in.readString();
		vehicleId = in.readString();
	}

	/**
	 * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
	 * public, static and final.
	 */
	public static final Parcelable.Creator<Prediction> CREATOR = new Parcelable.Creator<Prediction>() {
		public Prediction createFromParcel(Parcel in) {
			return new Prediction(in);
		}

		public Prediction[] newArray(int size) {
			return new Prediction[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Writes the fields in the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so unset fields come back as null.
		dest.writeString(eta);
		dest.writeString(routeDir);
		dest.writeString(routeId);
		dest.writeString(stopId);
		dest.writeString(stopName);
		dest.writeString(timestamp);
		dest.writeString(vehicleId);
	}

	public String getEta() {
		return eta;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public String getRouteDir() {
		return routeDir;
	}

	public void setRouteDir(String routeDir) {
		this.routeDir = routeDir;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
}
