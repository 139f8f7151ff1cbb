/*
 * Fetches an app version id from the server at SERVER_URL. It returns the text of the last
 * versionId element, or null when the parsed document contains no such element.
 */
package com.calmezo.naz.util.parser;

import com.calmezo.naz.model.Version;
import com.calmezo.naz.util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VersionParser {
	
	static final String VERSIONID = "versionId";


    public String parseVersion() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(com.calmezo.naz.util.Constants.SERVER_URL);
        // Unlike the other parsers, this request goes to SERVER_URL rather than API_URL and
        // carries no key parameter. process=6 is sent exactly as written.
        urlBuilder.append("/clientRequest?process=6");
        String url = String.format(urlBuilder.toString());
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        NodeList nl = doc.getElementsByTagName(VERSIONID);
        Version version = null;
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            // A Version holder is made per match, so only the last versionId's value survives to
            // the return.
            version = new Version();
            version.setVersionId(parser.getElementValue(e));
        }
        return version != null ? version.getVersionId() : null;
    }
}
