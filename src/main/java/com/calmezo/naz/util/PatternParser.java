/*
 * Fetches a route's path from the agency server as XML and turns it into lists of segments, with
 * one list for each pattern element in document order. The network call blocks, so this must run
 * off the main thread.
 */
package com.calmezo.naz.util;

import android.net.Uri;

import com.calmezo.naz.model.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a route's drawn path from the agency server: one pattern per direction, each a list of
 * segments from stop to stop.
 */
public class PatternParser {
	static final String PATTERN = "pattern";
	static final String SEGMENT = "segment";

	public List<List<Pattern>> parsePatterns(String rt) {
		XMLParser parser = new XMLParser();
		StringBuffer urlBuilder = new StringBuffer();
		urlBuilder.append(Constants.SERVER_URL);
		// Uri.encode escapes the route value, so "10 X" is sent as "10%20X".
		urlBuilder.append("/clientRequest?process=5&rt=").append(Uri.encode(rt));
		Document doc = parser.getDomElement(parser.getXmlFromUrl(urlBuilder.toString()));

		List<List<Pattern>> patterns = new ArrayList<List<Pattern>>();
		// A failed fetch or unreadable XML gives an empty list, never null.
		if (doc == null) {
			return patterns;
		}
		NodeList nl = doc.getElementsByTagName(PATTERN);
		for (int i = 0; i < nl.getLength(); i++) {
			NodeList segments = ((Element) nl.item(i)).getElementsByTagName(SEGMENT);
			List<Pattern> pattern = new ArrayList<Pattern>();
			for (int j = 0; j < segments.getLength(); j++) {
				Element e = (Element) segments.item(j);
				Pattern segment = new Pattern();
				segment.setFromLat(parser.getValue(e, "fromLat"));
				segment.setFromLon(parser.getValue(e, "fromLon"));
				segment.setToLat(parser.getValue(e, "toLat"));
				// XMLParser.getValue returns "" for a missing tag, so a segment can hold empty
				// coordinates.
				segment.setToLon(parser.getValue(e, "toLon"));
				pattern.add(segment);
			}
			patterns.add(pattern);
		}
		return patterns;
	}
}
