/*
 * Reads the current time string from the transit API's rttime endpoint. It returns the text of the
 * last tm element, or null when no document is parsed or no tm element is present.
 */
package com.calmezo.naz.util.parser;

import com.calmezo.naz.model.RgrtaTime;
import com.calmezo.naz.util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TimeParser {
	
	static final String TM = "tm";


    public String parseGrtcTime() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        // Unlike the other requests, the trailing '&' is kept here and no substring trims it.
        urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rttime?key=YOUR_API_KEY&");
        String url = String.format(urlBuilder.toString());
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        RgrtaTime grtcTime = null;
        // No answer, or one without a time, gives no time.
        if (doc == null)
            return null;
        NodeList nl = doc.getElementsByTagName(TM);
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            // A new RgrtaTime is made per match and is used only as a holder, so only the last tm
            // element's value is returned.
            grtcTime = new RgrtaTime();
            grtcTime.setTm(parser.getElementValue(e));
        }
        return grtcTime != null ? grtcTime.getTm() : null;
    }
}
