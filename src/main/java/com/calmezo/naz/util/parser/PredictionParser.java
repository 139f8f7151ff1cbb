/*
 * Asks the transit API for arrival predictions at one stop and maps each RTPrediction element to a
 * Prediction. It copies the ETA, direction, route, stop id and name, timestamp and vehicle as
 * strings. The URL, the raw XML and the result count are written to standard output. When no
 * document is parsed, the returned list is empty, never null.
 */
package com.calmezo.naz.util.parser;

import android.net.Uri;

import com.calmezo.naz.model.Prediction;
import com.calmezo.naz.util.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PredictionParser {
	static final String rtprediction = "RTPrediction";
	static final String stopName = "StopName";
	static final String eta = "ETA";
	static final String routeDir = "RouteDir";
	static final String routeId = "RouteId";
	static final String stopId = "StopId";
	static final String timestamp = "Timestamp";
	static final String vehicleId = "VehicleId";

	public List<Prediction> parsePredictions(String stpId) {
		System.out.println("PredictionParser................."+stpId);
		XMLParser parser = new XMLParser();

		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtpredictions.xml?key=YOUR_API_KEY&");
		// String.format fills %s with the URL-encoded stop id, so for example a stop "12 A"
		// becomes stopid=12%20A. main=1 is always sent.
		urlBuilder.append("stopid=%s&main=1");
		String xml = parser.getXmlFromUrl(String.format(urlBuilder.toString(), Uri.encode(stpId))
				); 
		// The URL is formatted a second time only for logging, and it matches the one fetched
		// above.
		System.out.println("URL : "+String.format(urlBuilder.toString(), Uri.encode(stpId))
		);
		System.out.println("xml : "+xml);
		Document doc = parser.getDomElement(xml); // getting DOM element

		NodeList nl = null;
		if (doc != null)
			nl = doc.getElementsByTagName(rtprediction);
		List<Prediction> predictions = new ArrayList<Prediction>();
		
		// nl is null only when doc was null, so the list is then returned empty.
		if (nl != null) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				// One Prediction per matching element, added in document order.
				Prediction prediction = new Prediction();
				prediction.setEta(parser.getValue(e, eta));
				prediction.setRouteDir(parser.getValue(e, routeDir));
				prediction.setRouteId(parser.getValue(e, routeId));
				prediction.setStopId(parser.getValue(e, stopId));
				prediction.setStopName(parser.getValue(e, stopName));
				prediction.setTimestamp(parser.getValue(e, timestamp));
				prediction.setVehicleId(parser.getValue(e, vehicleId));
				predictions.add(prediction);
			}
		}
		System.out.println("predictions.size() : "+predictions.size());
		return predictions;
	}
}
