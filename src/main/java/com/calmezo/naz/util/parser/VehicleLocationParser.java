/*
 * Queries the transit API for live positions by vehicle id and maps each RTVehicle element to a
 * VehicleLocation. It copies current and last coordinates, deviation, heading, route, speed and
 * timestamps as raw strings. The request URL is printed to standard output. The result is always a
 * list, empty when no document is parsed or no element matches.
 */
package com.calmezo.naz.util.parser;

import android.net.Uri;

import com.calmezo.naz.model.VehicleLocation;
import com.calmezo.naz.util.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VehicleLocationParser {
	/**
	 * One tag marks a vehicle record, and each remaining tag names a child read into a matching
	 * setter.
	 */
	static final String rTVehicle ="RTVehicle";  
	static final String  currentLat= "CurrentLat";
	static final String  currentLon= "CurrentLon";
	static final String  deviation= "Deviation";
	static final String  heading= "Heading";
	static final String  lastLat= "LastLat";
	static final String  lastLon= "LastLon";
	static final String  lastPositionDateTime= "LastPositionDateTime";
	static final String  routeId= "RouteId";
	static final String  routeNum= "RouteNum";
	static final String  speed= "Speed";
	static final String  timestamp= "Timestamp";
	static final String  vehicleId= "VehicleId";
	static final String  vehiclePositionDateTime= "VehiclePositionDateTime";

	public List<VehicleLocation> parseLocations(String vId) {
		XMLParser parser = new XMLParser();
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtvehicles.xml?key=YOUR_API_KEY&");
		// String.format fills %s with the URL-encoded id, for example "4 2" becomes
		// vehicleid=4%202, so spaces or '&' in the id stay inside the parameter.
		urlBuilder.append("vehicleid=%s");
		String xml = parser.getXmlFromUrl(String.format(urlBuilder.toString(), Uri.encode(vId)
				)
				); // getting XML from URL
		System.out.println("URL : "+String.format(urlBuilder.toString(), Uri.encode(vId)
				));
		
		Document doc = parser.getDomElement(xml); // getting DOM element

		// The list is created before the null check so that the early return still hands back a
		// list.
		List<VehicleLocation> vehicleLocations = new ArrayList<VehicleLocation>();
		// No answer, or one that is not XML, gives no vehicles.
		if (doc == null)
			return vehicleLocations;
		NodeList nl = doc.getElementsByTagName(rTVehicle);
		// Every matching element becomes one entry, in document order, so several RTVehicle
		// records give several entries.
		for (int i = 0; i < nl.getLength(); i++) {

			Element e = (Element) nl.item(i);
			VehicleLocation vehicleLocation = new VehicleLocation();
			// Values are stored exactly as the text getValue returns. No number parsing happens
			// here, so coordinates and speed reach VehicleLocation as strings.
			vehicleLocation.setCurrentLat(parser.getValue(e,currentLat));
			vehicleLocation.setCurrentLon(parser.getValue(e,currentLon));
		
			vehicleLocation.setDeviation(parser.getValue(e,deviation));
			vehicleLocation.setHeading(parser.getValue(e,heading));
			vehicleLocation.setLastLat(parser.getValue(e,lastLat));
			vehicleLocation.setLastLon(parser.getValue(e,lastLon));
			
			vehicleLocation.setLastPositionDateTime(parser.getValue(e,lastPositionDateTime));
			vehicleLocation.setRouteId(parser.getValue(e,routeId));
			vehicleLocation.setRouteNum(parser.getValue(e,routeNum));
			vehicleLocation.setSpeed(parser.getValue(e,speed));
			vehicleLocation.setTimestamp(parser.getValue(e,timestamp));
			vehicleLocation.setVehicleId(parser.getValue(e,vehicleId));
			vehicleLocation.setVehiclePositionDateTime(parser.getValue(e,vehiclePositionDateTime));
			vehicleLocations.add(vehicleLocation);
		}
		return vehicleLocations;
	}

}
