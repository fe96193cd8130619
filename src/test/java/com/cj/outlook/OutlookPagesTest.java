/*
 * Starts embedded Tomcat once on a free port over src/test/webapp, fetches each test page over
 * HTTP and checks the HTML the tags write: half-hour cells, where overlapping events are placed
 * and how big they are, clipping, colours and error messages. All tests share the one server in
 * the static field, so startTomcat must run before any get and stopTomcat after the last.
 */
package com.cj.outlook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tags as Tomcat's JSP container runs them, on the pages of src/test/webapp.
 */
public class OutlookPagesTest {
	/**
	 * Sent as User-Agent to check that this browser gets some event tops one pixel higher.
	 */
	private static final String MSIE = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
	private static Tomcat tomcat;

	@BeforeAll
	static void startTomcat() throws Exception {
		// Port 0 takes a free port, which get reads back from the connector.
		tomcat = ExampleServer.start( "src/test/webapp", 0 );
	}

	@AfterAll
	static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@Test
	void outlookDrawsHalfHourCellsFromStartToEndHour() throws Exception {
		String page = get( "outlook.jsp", null );
		// Each of the hours 9 to 11 has one cell spanning its two half-hour rows; the -1 limit
		// keeps a trailing empty piece, so pieces minus one counts every match.
		assertEquals( 3, page.split( "rowspan=\"2\"", -1 ).length - 1 );
		assertTrue( page.contains( ">9am</span>" ) && page.contains( ">10am</span>" ) && page.contains( ">11am</span>" ) );
		assertTrue( page.contains( "onclick=\"pick(9,0,9,30)\"" ) );
		assertTrue( page.contains( "onclick=\"pick(9,30,10,0)\"" ) );
	}

	@Test
	void outlookRefusesStartAfterEnd() throws Exception {
		assertTrue( get( "badHours.jsp", null ).contains( "Outlook: invalid value for start - end interval" ) );
	}

	@Test
	void eventsArePlacedByTimeSideBySideWhenOverlapping() throws Exception {
		String page = get( "placed.jsp", null );
		// Heights are 20 px per half hour, so 9:00-11:00 gives 80, and 10:45 sits in the 10:30
		// row; events overlapping 9:00-11:00 share the width with it, while 14:00-15:00 has the
		// full width.
		assertTrue( event( page, "pick(10,45,11,15)" ).contains( "left:50%;top:102px;width:50%;height:20px;" ) );
		assertTrue( event( page, "pick(9,0,11,0)" ).contains( "left:0%;top:41px;width:50%;height:80px;" ) );
		assertTrue( event( page, "pick(9,30,10,0)" ).contains( "left:50%;top:62px;width:50%;height:20px;" ) );
		assertTrue( event( page, "pick(14,0,15,0)" ).contains( "left:0%;top:241px;width:100%;height:40px;" ) );
		assertTrue( event( page, "pick(9,0,11,0)" ).contains( "background-color:#FFFFCC;" ) );
		assertTrue( event( page, "pick(14,0,15,0)" ).contains( "background-color:#ABCDEF;" ) );
		assertFalse( event( page, "pick(14,0,15,0)" ).contains( "#FFFFCC" ) );

		// With MSIE the 9:30 and 10:45 events sit one pixel higher.
		page = get( "placed.jsp", MSIE );
		assertTrue( event( page, "pick(10,45,11,15)" ).contains( "top:101px;" ) );
		assertTrue( event( page, "pick(9,30,10,0)" ).contains( "top:61px;" ) );
	}

	@Test
	void eventWithNoBodyDrawsNoNull() throws Exception {
		String page = get( "placed.jsp", null );
		// An event without a body ends right after its style, with no text written.
		assertTrue( event( page, "pick(14,0,15,0)" ).endsWith( "padding:2px;\">" ) );
		assertFalse( page.contains( "null" ) );
	}

	@Test
	void eventsAreClippedToTheOutlookAndAtMostFiveDrawn() throws Exception {
		String page = get( "clipped.jsp", null );
		assertTrue( event( page, "pick(8,0,9,0)" ).contains( "Early" ) );
		// Only five boxes are placed absolutely, the events before the outlook, hidden or beyond
		// five being left out.
		assertEquals( 5, page.split( "position:absolute", -1 ).length - 1 );
		for( String body : new String[] { "Two", "Three", "Four", "Five" } )
			assertTrue( page.contains( ">" + body + "<" ), body );
		for( String body : new String[] { "Before", "Hidden", "Six" } )
			assertFalse( page.contains( body ), body );

		page = get( "lastHour.jsp", null );
		// Events ending at 24:00 keep their full height: an hour gives 40 px, an hour and a half
		// 60.
		assertTrue( event( page, "pick(23,0,24,0)" ).contains( "height:40px;" ) );
		assertTrue( event( page, "pick(22,30,24,0)" ).contains( "height:60px;" ) );
	}

	@Test
	void eventsRefuseBadTimesAndAMissingOutlook() throws Exception {
		assertTrue( get( "badTime.jsp", null ).contains( "Outlook: invalid value for start time" ) );
		assertTrue( get( "badInterval.jsp", null ).contains( "Outlook: invalid event interval start-end" ) );
		assertTrue( get( "noOutlook.jsp", null ).contains( "Event: could not find an ancestor Outlook" ) );
	}

	/**
	 * The drawn event whose onclick makes the given call, up to the end of its boxes
	 */
	private static String event( String page, String call ) {
		int from = page.indexOf( "<div onclick=\"" + call + ";\"" );
		assertTrue( from >= 0, call );
		// Cut before the three closing tags, so the result holds the event's style and body.
		return page.substring( from, page.indexOf( "</div></div></div>", from ) );
	}

	private static String get( String path, String userAgent ) throws Exception {
		URL url = new URL( "http://localhost:" + tomcat.getConnector().getLocalPort() + "/" + path );
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if( userAgent != null )
			connection.setRequestProperty( "User-Agent", userAgent );
		// Pages with status 400 or more are read from the error stream, so the refusal messages
		// can be checked.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try( Scanner scanner = new Scanner( in, "UTF-8" ) ) {
			// The \A delimiter matches only at the start of input, so next returns the whole body.
			return scanner.useDelimiter( "\\A" ).next();
		}
	}
}
