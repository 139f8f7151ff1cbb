/*
 * Fetches text through Utility.getDataFromServer, parses it into a DOM Document, and reads text
 * values out of elements. Each step returns null or an empty string on failure instead of
 * throwing.
 */
package com.calmezo.naz.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches XML from the servers and reads values out of it.
 */
public class XMLParser {

	/**
	 * Returns the body of the answer to a GET on the url, or null when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		return Utility.getDataFromServer(url);
	}

	/**
	 * Returns the parsed document, or null when the text is null or not XML.
	 */
	public Document getDomElement(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			// The catch covers parser setup, malformed XML and read errors alike.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the text of the first child element with this tag, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants in document order, so a matching
		// grandchild can be found as well.
		NodeList n = item.getElementsByTagName(tag);
		return getElementValue(n.item(0));
	}

	/**
	 * Returns the text held by the node, or "" for a null node.
	 */
	public final String getElementValue(Node elem) {
		StringBuilder sb = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				// Only direct text and CDATA children count, so <a>x<![CDATA[y]]><b>z</b></a>
				// gives "xy".
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
					sb.append(child.getNodeValue());
				}
			}
		}
		return sb.toString();
	}
}
