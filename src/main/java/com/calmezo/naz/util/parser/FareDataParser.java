/*
 * Four lookups of single figures from the transit API: fare, average MPG, fuel average and
 * reimbursement. Each method builds its own URL, fetches XML, parses it and returns the text of
 * the last element carrying its tag. It returns null when no document is parsed or no such tag
 * appears. The methods share no state, and each creates its own XMLParser, so they can be called
 * in any order.
 */
package com.calmezo.naz.util.parser;

import com.calmezo.naz.util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FareDataParser {
	
	/**
	 * Tag names searched for in the responses, one per method below.
	 */
	static final String FARE = "Fare";
	static final String Average = "Average";
	static final String MPG = "MPG";
	static final String Reimbursement = "Reimbursement";


    public String parseFares() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        // Stays null unless at least one Fare element is found.
        String returnStr = null;
        urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtfare.xml?key=YOUR_API_KEY&");
        // substring cuts the single trailing '&' appended above, so the request ends with the key
        // parameter. format with no arguments then returns the string as is while it holds no '%'
        // sign.
        String url = String.format(urlBuilder.toString().substring(
                0, urlBuilder.length() - 1));
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        // No answer, or one that is not XML, gives no value.
        if (doc == null)
            return null;

        NodeList nl = doc.getElementsByTagName(FARE);
        // Each Fare element overwrites returnStr, so with several matches the last one wins, and
        // with none the method returns null.
        for (int i = 0; i < nl.getLength(); i++) {

            Element e = (Element) nl.item(i);

            // getElementValue takes the matched element itself, unlike getValue in the other
            // parsers, which takes a child tag name.
            returnStr =  parser.getElementValue(e);
        }
        return returnStr;
    }
    
    public String parseMpgAvg() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        // Same fetch, trim and last-match pattern as parseFares, against the MPG tag.
        urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtmpgavg.xml?key=YOUR_API_KEY&");
        String url = String.format(urlBuilder.toString().substring(
                0, urlBuilder.length() - 1));
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        // No answer, or one that is not XML, gives no value.
        if (doc == null)
            return null;
        String returnStr =  null;
        NodeList nl = doc.getElementsByTagName(MPG);
        // An empty NodeList skips the loop and leaves returnStr null.
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            returnStr = parser.getElementValue(e);
        }
        return returnStr;
    }
    
    public String parseFuelAvg() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        // Reads Average tags from a separate endpoint, using the same trimming of the trailing
        // '&'.
        urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "rtfuelavg.xml?key=YOUR_API_KEY&");
        String url = String.format(urlBuilder.toString().substring(
                0, urlBuilder.length() - 1));
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        // No answer, or one that is not XML, gives no value.
        if (doc == null)
            return null;
        
        NodeList nl = doc.getElementsByTagName(Average);
        String returnStr =  null;
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            returnStr =  parser.getElementValue(e);
        }
        return returnStr;
    }
    
    public String parseReimbursement() {
        XMLParser parser = new XMLParser();
        StringBuffer urlBuilder = new StringBuffer();
        // Reads Reimbursement tags, and the path is sent with the capitalisation written here.
        urlBuilder.append(com.calmezo.naz.util.Constants.API_URL + "RTReimbursement.xml?key=YOUR_API_KEY&");
        String url = String.format(urlBuilder.toString().substring(
                0, urlBuilder.length() - 1));
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element
        // No answer, or one that is not XML, gives no value.
        if (doc == null)
            return null;

        NodeList nl = doc.getElementsByTagName(Reimbursement);
        String returnStr =  null;
        // As above, only the last Reimbursement element's text is returned.
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            returnStr = parser.getElementValue(e);
        }
        return returnStr;
    }
}
