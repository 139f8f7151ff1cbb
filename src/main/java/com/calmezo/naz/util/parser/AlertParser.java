/*
 * Fetches service alerts from the transit API as XML and maps each RTServiceAlert element to an
 * RgrtaAlert, copying one child text value per field. The result is a fresh list each call. When
 * no DOM document comes back, that list is empty rather than null.
 */
package com.calmezo.naz.util.parser;

import android.net.Uri;

import com.calmezo.naz.model.RgrtaAlert;
import com.calmezo.naz.util.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlertParser {
	/**
	 * Tag names: the first marks one alert, and the rest are child tags read from it.
	 */
	static final String rTServiceAlert = "RTServiceAlert";
	static final String brief = "Brief";
	static final String detail = "Detail";
	static final String endDate = "EndDate";
	static final String priority = "Priority";
	static final String routeid = "RouteId";
	static final String startDate = "StartDate";
	static final String stopid = "StopId";
	static final String title = "Title";
	
	
	public List<RgrtaAlert> parseAlerts(String routeId, String stopId) {

		String trackShuttle = "";
		XMLParser parser = new XMLParser();
		
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtservicealerts.xml?key=YOUR_API_KEY&");
		// drop the trailing '&'
		String url = String.format(urlBuilder.toString().substring(
				0, urlBuilder.length() - 1), Uri.encode(trackShuttle));
		String xml = parser.getXmlFromUrl(url); // getting XML from URL
		Document doc = parser.getDomElement(xml); // getting DOM element

		// nl stays null when the answer could not be parsed into a document, which the check below
		// turns into an empty list.
		NodeList nl = null;
		if (doc != null)
			nl = doc.getElementsByTagName(rTServiceAlert);
		List<RgrtaAlert> grtcAlertList = new ArrayList<RgrtaAlert>();
		if (nl != null) {
			
			for (int i = 0; i < nl.getLength(); i++) {
				// Each match is cast to Element, and getValue is given the child tag name to read.
				// A new RgrtaAlert is built per match, so list entries share no state.
				Element e = (Element) nl.item(i);
				RgrtaAlert grtcAlert = new RgrtaAlert();
				grtcAlert.setBrief(parser.getValue(e, brief));
				grtcAlert.setDetail(parser.getValue(e, detail));
				grtcAlert.setEndDate(parser.getValue(e, endDate));
				grtcAlert.setPriority(parser.getValue(e,priority));
				grtcAlert.setRouteId(parser.getValue(e, routeid));
				grtcAlert.setStartDate(parser.getValue(e, startDate));
				grtcAlert.setStopId(parser.getValue(e, stopid));
				grtcAlert.setTitle(parser.getValue(e, title));
				grtcAlertList.add(grtcAlert);
			}
		}else{
			// Both branches return the same list created above, so callers never receive null,
			// only a possibly empty list.
			return grtcAlertList;
		}
		return grtcAlertList;
	}

}
