/*
 * Pins the small text, date and XML helpers the screens use: title casing and blank checks, date
 * round trips with null for unreadable dates, and reading values out of parsed XML with null for
 * broken or missing input.
 */
package com.calmezo.naz;

import com.calmezo.naz.util.DateTimeHandler;
import com.calmezo.naz.util.Utility;
import com.calmezo.naz.util.XMLParser;

import org.junit.Test;
import org.w3c.dom.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The text, date and XML rules the screens rest on. */
public class RulesTest extends AppTest {

	@Test
	public void camelCaseAndValidation() {
		assertEquals("Main St & 2nd Ave", Utility.camelCaseString("MAIN ST & 2ND AVE"));
		// Each word's first letter is raised and the rest lowered, while runs of spaces stay as
		// they are.
		assertEquals("Broad  St", Utility.camelCaseString("bROAD  sT"));
		assertEquals("", Utility.camelCaseString(null));
		assertTrue(Utility.validate("1.50"));
		assertFalse(Utility.validate("  "));
		assertFalse(Utility.validate(null));
	}

	@Test
	public void unreadableDatesGiveNull() {
		// A lower-case "pm" and a one-digit hour still parse, and formatting gives back the
		// zero-padded hour and "PM".
		assertEquals("12/12/2013 03:26:12 PM", DateTimeHandler.getStringFromDateTimeFull(
				DateTimeHandler.getDateTimeFromString("12/12/2013 3:26:12 pm", "MM/dd/yyyy hh:mm:ss a")));
		// A time with no date does not fit the pattern and gives null rather than an exception, as
		// does null input.
		assertNull(DateTimeHandler.getDateFromString("16:30", "MM/dd/yyyy HH:mm"));
		assertNull(DateTimeHandler.getDateFromString(null, "MM/dd/yyyy HH:mm"));
	}

	@Test
	public void xmlValuesAndBadXml() {
		XMLParser parser = new XMLParser();
		// CDATA content comes back as written, with no escaping.
		Document doc = parser.getDomElement("<RTFare><Fare>1.50</Fare><Note><![CDATA[a & b]]></Note></RTFare>");
		assertEquals("1.50", parser.getValue(doc.getDocumentElement(), "Fare"));
		assertEquals("a & b", parser.getValue(doc.getDocumentElement(), "Note"));
		// A tag that is absent gives an empty string, not null.
		assertEquals("", parser.getValue(doc.getDocumentElement(), "MPG"));
		// Unclosed XML and null input both give null instead of a Document.
		assertNull(parser.getDomElement("<RTFare><Fare>"));
		assertNull(parser.getDomElement(null));
	}
}
