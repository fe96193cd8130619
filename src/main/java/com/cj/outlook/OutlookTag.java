package com.cj.outlook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class OutlookTag extends BodyTagSupport {
	/**
	 * Rendering properties of the Outlook
	 */

	private PageContext pageContext;
	private Tag parent;
	private String width="500px";
	private String start="8";
	private String end="23";
	private String className=null;
	private String style=null;
	private String defaultEventBackground="#FFFFFF";
	private String defaultSelectedEventBackground="#DCDCDC";
	private String cellBackground="#FFFFD5";
	private String cellSelectedBackground="#FFED95";
	private String cellBorder="1px solid #F3E4B1";
	private String hourBorder="1px solid #EAC098";
	private String defaultEventMark="#0000FF";
	private String onClick=null;
	private String timeFormat="1";
	private String sBody=null;
	private ArrayList events=null;

	public void setTimeFormat( String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setClassName( String className ) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setStyle( String style ) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	public void setWidth( String width ) {
		this.width = width;
	}

	public String getWidth() {
		return width;
	}

	/**
	 * The start attribute defines the lower limit of time shown in the outlook. Valid input is a string
	 * representing an integer, e.i '22', from 0 to 24
	 * 
	 * @param start
	 */
	public void setStart( String start ) {
		this.start = start;
	}

	public String getStart() {
		return start;
	}

	/**
	 * The end attribute defines the upper limit of time input. Valid input is a string
	 * representing an integer, i.e '23'
	 * 
	 * @param end
	 */
	public void setEnd( String end ) {
		this.end = end;
	}

	public String getEnd() {
		return end;
	}

	/**
	 * The defaultEventMark attribute specifies the default color of the mark in the Event.
	 * It can be changed for each event by specifying the eventMark attribute in the 'event'
	 * tag, inside this tag
	 * 
	 * @param defaultEventMark
	 */
	public void setDefaultEventMark( String defaultEventMark ) {
		this.defaultEventMark = defaultEventMark;
	}

	public String getDefaultEventMark() {
		return defaultEventMark;
	}

	/**
	 * Specify the background color for cells in the time column
	 * 
	 * @param cellBackground
	 */
	public void setCellBackground( String cellBackground ) {
		this.cellBackground = cellBackground;
	}

	public String getCellBackground() {
		return cellBackground;
	}

	/**
	 * Specify the background color for the selected cell in the Outlook's time column
	 * 
	 * @param cellSelectedBackground
	 */
	public void setCellSelectedBackground( String cellSelectedBackground ) {
		this.cellSelectedBackground = cellSelectedBackground;
	}

	public String getCellSelectedBackground() {
		return cellSelectedBackground;
	}

	/**
	 * Specify the action to be taken (name of the function to be called) if a cell on the
	 * Outlook's time column was selected
	 * 
	 * @param onClick
	 */
	public void setOnClick( String onClick ) {
		this.onClick = onClick;
	}

	public String getOnClick() {
		return onClick;
	}

	/**
	 * Sets the default color for events background. The eventBackground for an event tag,
	 * inside the Outlook tag, can be changed by setting eventBackground for the 'event' tag
	 * 
	 * @param defaultEventBackground
	 */
	public void setDefaultEventBackground( String defaultEventBackground ) {
		this.defaultEventBackground = defaultEventBackground;
	}

	public String getDefaultEventBackground() {
		return defaultEventBackground;
	}

	/**
	 * Sets the default color for events selected background. The selectedEventBackground for an event tag,
	 * inside the Outlook tag, can be changed by setting selectedEventBackground for the 'event' tag
	 * 
	 * @param defaultSelectedEventBackground
	 */
	public void setDefaultSelectedEventBackground( String defaultSelectedEventBackground ) {
		this.defaultSelectedEventBackground = defaultSelectedEventBackground;
	}

	public String getDefaultSelectedEventBackground() {
		return defaultSelectedEventBackground;
	}

	/**
	 * Sets the border for the half hour time cells in the time column
	 * 
	 * @param cellBorder
	 */
	public void setCellBorder( String cellBorder ) {
		this.cellBorder = cellBorder;
	}

	public String getCellBorder() {
		return cellBorder;
	}

	/**
	 * Sets the border for the hour description time cells in the time column
	 * 
	 * @param hourBorder
	 */
	public void setHourBorder( String hourBorder ) {
		this.hourBorder = hourBorder;
	}

	public String getHourBorder() {
		return hourBorder;
	}

	// interface for Event tag

	/**
	 * Adds an event, clipped to the outlook's time interval; at most five events are kept
	 * 
	 * @param event
	 */
	public void addEvent( EventBean event ) {
		// Clipping changes the event's own TimeBean objects, so the bean passed in holds the
		// clipped times afterwards.
		TimeBean start = event.getStart();
		TimeBean end = event.getEnd();
		int nStart = getInteger(this.start);
		int nEnd = getInteger( this.end );

		// event completely outside interval
		if( start.getHour() < nStart && end.getHour() < nStart )
			return;
		if( start.getHour() > nEnd )
			return;

		// event partially outside interval
		if( start.getHour() < nStart ) {
			start.setHour( nStart );
			start.setMinute( 0 );
		}
		// The end hour's own row is drawn, so an end past it is clipped to the next whole hour.
		if( end.getHour() > nEnd ) {
			end.setHour( nEnd + 1 );
			end.setMinute( 0 );
		}
		// After clipping, an event that no longer spans any time is dropped; with start 8, an
		// event from 7:00 to 8:00 becomes 8:00 to 8:00.
		if( start.getHour() > end.getHour() )
			return;
		if( start.getHour() == end.getHour() ) {
			if( start.getMinute() >= end.getMinute() )
				return;
		}

		// an event should have 4 parameters set: left, top, width and height
		// left is set to a negative value because, if left was not set, the event is by default
		// left aligned
		event.setLeft( -1 );

		if( events == null)
			events = new ArrayList();
		if( events.size() < 5 )
			events.add( event );
	}

	//******************************************************************************************************************
	// JSP tag methods
	//******************************************************************************************************************

	public int doStartTag() throws JspException {
		// Both bounds must be whole hours from 0 to 24, with start below end, and non-numeric text
		// parses to -1 and fails. Later code parses start and end without checks and relies on
		// this.
		int n = getInteger( start );
		if( n < 0 || n > 24 )
			throw new JspException("Outlook: invalid value for start time");
		n = getInteger( end );
		if( n < 0 || n > 24 )
			throw new JspException("Outlook: invalid value for end time");
		if( getInteger( start ) >= getInteger( end ) )
			throw new JspException("Outlook: invalid value for start - end interval");
		// Buffered so the nested event tags run and register through addEvent before doEndTag
		// draws, while their text is captured rather than written out.
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		BodyContent bc = getBodyContent();

		if( bc != null ) {
			sBody = bc.getString();
			// Clearing keeps stray body text out of the page, so only the drawn outlook is
			// written.
			bc.clearBody();
		}
		else
			sBody="";
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		StringBuffer buffer = new StringBuffer("");
		// A missing User-Agent header counts as non-IE.
		String sUserAgent = ((HttpServletRequest) pageContext.getRequest()).getHeader("User-Agent");
		boolean ie = false;
		if( sUserAgent != null)
			ie = sUserAgent.indexOf( "MSIE") >= 0;

		int start = getInteger( this.start );
		int end = getInteger( this.end );

		buffer.append("<div");
		if( className != null )
			buffer.append( " class=\"" + className+ "\"");

		// A caller style gets a semicolon before the width is appended, so "color:red" becomes
		// "color:red;width:500px", and the default also sets an 8pt font. The field is overwritten
		// here and restored by dropData.
		if( style == null )
			style = "width:" + width + ";font-size:8pt";
		else
			style = (style.endsWith(";")? style : style+ ";") + "width:" + width;

		buffer.append( " style=\"" + style + "\"");
		buffer.append( ">\n" );

		// This is a zero-height relative container. Events are absolutely positioned inside it so
		// they overlay the time table written after it, and the 42px left margin matches the 40px
		// hour column plus its two 1px borders.
		buffer.append("<div style=\"border:0px none;position:relative;");
		buffer.append( "height:0px;padding-top:1px;margin-left:42px;margin-right:1px;\">");

		if( events != null ) {
			// Sorting first makes markEvents assign columns in start order. markEvents must fill
			// defaults and geometry before outputEvents writes them.
			sortEvents( events );
			markEvents( events, ie );
			buffer.append( outputEvents( events, ie ) );
		}

		buffer.append("</div>");
		buffer.append("</div>");

		// create the time column
		buffer.append( drawTimeColumn( start, end ) );

		// output everything
		try{
			pageContext.getOut().write( buffer.toString() );
		}
		catch( Exception e ) {
			throw new JspException("Could not write data");
		}

		// drop data
		dropData();

		return EVAL_PAGE;
	}

	private String drawTimeColumn( int start, int end ) {
		StringBuffer buffer = new StringBuffer("");

		buffer.append( "<table style=\"table-layout:fixed;border:1px solid black;" +
				"width:" + width+ "\" cellpadding=\"0\" cellspacing=\"0\">");

		// The end hour is included, so 8 to 23 gives 16 hours. Each is a pair of 20px half-hour
		// rows, 40px per hour, the same unit markEvents uses for top.
		for( int i= start; i<= end; i++ ) {
			buffer.append("<tr>");
			buffer.append("<td rowspan=\"2\" align=\"right\" style=\"border:1px solid #C0C0C0;");
			buffer.append("font-family:Arial;font-size:16pt;background-color:#ECE9D8;cursor:default;");
			buffer.append("height:40px;width:40px\">");
			buffer.append("<span style=\"padding: 4px;\">" + getTimeValue( i )+ "</span>");
			buffer.append("</td>");
			buffer.append("<td");
			if( onClick != null )
				buffer.append( " onclick=\""+ onClick+ "(" + i + ",0," + i + ",30)\"" );
			buffer.append( " onMouseOver=\"this.style.backgroundColor='" );
			buffer.append( cellSelectedBackground );
			buffer.append("';\" onMouseOut=\"this.style.backgroundColor='");
			buffer.append( cellBackground );
			buffer.append("';\"");
			buffer.append(" style=\"border-bottom:");
			buffer.append( cellBorder );
			buffer.append( ";cursor:pointer;background-color:" );
			buffer.append( cellBackground );
			buffer.append(";height:20px\">");
			buffer.append("<div style=\"");
			buffer.append( "display:block;height:19px;\">&nbsp;</div></td>");
			buffer.append("</tr>");

			buffer.append("<tr>");
			buffer.append("<td" );
			if( onClick != null )
				buffer.append(" onclick=\""+ onClick +"("+ i +",30,"+ (i+1) +",0)\"" );
			buffer.append( " onMouseOver=\"this.style.backgroundColor='" );
			buffer.append( cellSelectedBackground );
			buffer.append( "';\" onMouseOut=\"this.style.backgroundColor='" );
			buffer.append( cellBackground );
			buffer.append( "';\"");
			buffer.append( " style=\"border-bottom:");
			buffer.append( hourBorder );
			buffer.append( ";cursor:pointer;background-color:" );
			buffer.append( cellBackground );
			buffer.append( ";height:20px\">" );
			buffer.append( "<div style=\"");
			buffer.append( "display:block;height:19px;\">&nbsp;</div></td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");

		return buffer.toString();
	}

	private void sortEvents( ArrayList list ) {
		// Earlier start comes first. On equal starts the later end comes first, so longer events
		// lead.
		Collections.sort( list, new Comparator() {
			public int compare(Object o1, Object o2) {
				EventBean a = (EventBean) o1;
				EventBean b = (EventBean) o2;

				TimeBean tbA = a.getStart();
				TimeBean tbB = b.getStart();

				if( tbA.sameTime( tbB ) ) {
					tbA = a.getEnd();
					tbB = b.getEnd();
					if( tbA.beforeTime( tbB ) )
						return 1;
					else if( tbA.afterTime( tbB ) )
						return -1;
					else
						return 0;
				}
				else if( tbA.afterTime( tbB ) )
					return 1;
				else
					return -1;
			}
		});
	}

	private void markEvents( ArrayList list, boolean IE ) {
		Iterator it = list.iterator();
		EventBean event = null;

		while( it.hasNext() ) {
			event = (EventBean) it.next();

			// no event specific attributes; get the defaults
			if( event.getOnClick() == null )
				event.setOnClick( onClick );
			if( event.getEventBackground() == null )
				event.setEventBackground( defaultEventBackground );
			if( event.getSelectedEventBackground() == null )
				event.setSelectedEventBackground( defaultSelectedEventBackground );
			if( event.getEventMark() == null )
				event.setEventMark( defaultEventMark );

			// determine item top
			int top = 1; // start one pixel from the begining of the column
			// start was validated in doStartTag, so parsing cannot fail here.
			int hour = Integer.parseInt( start );

			// Each hour from the outlook start adds 40px, and a start at or past the half hour
			// adds 20px under IE or 21px otherwise. With start 8, an event at 10:45 gets top
			// 1+80+21 = 102 outside IE. Minutes 1 to 29 add nothing.
			while( hour < event.getStart().getHour() ) {
				hour ++;
				if( IE )
					top += 40;
				else
					top +=40;
			}
			int minute = 0;
			if( ( minute = event.getStart().getMinute() ) > 0 ) {
				if( minute >= 30 ) {
					if( IE )
						top +=20;
					else
						top += 21;
				}
			}
			event.setTop( top );

			// determine item height
			int minutes = event.getTimeInMinutes();
			// Length is rounded up to whole half hours at 20px each, so 75 minutes gives 3 units
			// and a 60px height.
			int n = minutes / 30;
			if( n* 30 != minutes )
				n++;
			if( IE )
				event.setHeight( n* 20 );
			else
				event.setHeight( n* 20 );

			// find the column where the item should be placed. An column is a number of
			// ADIACENT items with no vertical overlap between them
			event.setCounter( 0 );
			Iterator it2 = list.iterator();
			EventBean tempEvent = null;
			ArrayList overlap = new ArrayList();

			while( it2.hasNext() ) {
				tempEvent = (EventBean) it2.next();
				if( event.intersectWithSlots( tempEvent ) ) {
					Iterator it3 = overlap.iterator();
					EventBean tempEvent2 = null;
					boolean chk = false;
					while( it3.hasNext() ) {
						tempEvent2 = (EventBean) it3.next();
						if( overlap.size() > 1 ) {
							if( tempEvent2.sameTime( event ) )
								continue;
						}
						if( tempEvent2.intersectWith( tempEvent ) ) {
							chk = true;
							break;
						}
					}
					if( chk || event.equals( tempEvent ) || overlap.size() == 0 ) {
						event.setCounter( event.getCounter()+ 1 );
						overlap.add( tempEvent );
					}
				}
			}
			// With no intersecting event, not even itself, the counter is forced to 1 so the width
			// divisions never divide by zero.
			if( event.getCounter() == 0 )
				event.setCounter( 1 );

			Iterator it4 = overlap.iterator();
			EventBean tempEvent3 = null;
			int n2 = overlap.size(), unit=0;
			// Columns split 100% evenly. With three events in the group, unit is 33, so unplaced
			// members get left 0, 33 and 66 and width 100/counter. Events already placed keep
			// their left and width.
			if( n2 > 0 ) {
				unit = 100 / n2;
				n2 = 0;
				while( it4.hasNext() ) {
					tempEvent3 = (EventBean) it4.next();
					if( tempEvent3.getLeft() < 0 )
						tempEvent3.setLeft( n2 * unit );
					if( tempEvent3.getWidth() <= 0 )
						tempEvent3.setWidth( 100 / event.getCounter() );
					n2 ++;
				}
			}
			if( event.getWidth() <= 0 )
				event.setWidth( 100 / event.getCounter() );
			// Width is trimmed so the event never runs past the right edge; left 66 with width 50
			// becomes width 34.
			if( event.getLeft() + event.getWidth() > 100 )
				event.setWidth( 100- event.getLeft() );
		}
	}

	private int getPixelWidth( String sWidth) {
		String s = sWidth;
		if( s.endsWith("px") ||
				s.endsWith("pt") ||
				s.endsWith("em") )
			s = s.substring( 0, s.length() -2 );
		try{
			Integer.parseInt( s );
		}
		catch( Exception e ) {
		}
		// the parsed value is not used; the width is always 500
		return 500;
	}

	private String outputEvents( ArrayList list, boolean IE ) {
		StringBuffer buffer = new StringBuffer("");

		Iterator it = list.iterator();
		EventBean bean = null;

		while( it.hasNext() ) {
			bean = (EventBean) it.next();
			buffer.append( outputEvent( bean, IE ) );
		}
		return buffer.toString();
	}

	private String outputEvent( EventBean bean, boolean IE ) {
		StringBuffer buffer = new StringBuffer("");

		buffer.append("<div");
		// onclick receives the event's clipped start and end, such as handler(9,30,11,0).
		if( bean.getOnClick() != null )
			buffer.append(" onclick=\""+ bean.getOnClick() + "(" + bean.getStart().getHour() + "," +
					bean.getStart().getMinute() + "," + bean.getEnd().getHour() + "," + bean.getEnd().getMinute() + ");\"" );
		buffer.append( " onmouseover=\"this.firstChild.style.backgroundColor='" + bean.getSelectedEventBackground()+ "';\"");
		buffer.append( " onmouseout=\"this.firstChild.style.backgroundColor='" + bean.getEventBackground() +"';\"");
		buffer.append(" style=\"position:absolute;font-family:Arial;cursor:pointer;");
		buffer.append("left:"+ bean.getLeft() +"%;top:" + bean.getTop() +"px;width:"+ bean.getWidth() + "%;height:" +
				bean.getHeight() +"px;");
		buffer.append("background-color:gray;\">");

		buffer.append("<div");
		buffer.append(" style=\"border-left:1px solid gray;border-right:1px solid gray;margin-top:1px;display:block;height:");
		// The inner box is 2px shorter than the outer one, leaving room for its 1px top margin.
		buffer.append( bean.getHeight()- 2 + "px;overflow:hidden;background-color:");
		buffer.append(bean.getEventBackground()+ ";\">");

		buffer.append("<div style=\"float:left;width:5px;height:100%;background-color:");
		buffer.append(bean.getEventMark() );
		buffer.append(";\"></div>");

		buffer.append("<div style=\"float:left;width:2px;height:100%;\"></div>");

		buffer.append("<div");
		// A class name takes precedence and the style attribute is then ignored; with neither, a
		// default padding and scroll style applies.
		if( bean.getClassName() != null )
			buffer.append( " class=\"" + bean.getClassName() + "\"" );
		else
			if( bean.getStyle() != null )
				buffer.append( " style=\"" + bean.getStyle() + "\"" );
			else
				buffer.append(" style=\"overflow:auto;padding:2px;\"" );
		buffer.append(">");
		buffer.append( bean.getBody() );
		buffer.append("</div>");
		buffer.append("</div></div>" );

		return buffer.toString();
	}

	public void release() {
		dropData();
	}

	private void dropData() {
		width = "500px";
		start="8";
		end="23";
		className = null;
		style = null;
		defaultEventBackground ="white";
		defaultSelectedEventBackground="#DCDCDC";
		cellBackground="#FFFFD5";
		cellSelectedBackground="#FFED95";
		cellBorder="1px solid #F3E4B1";
		hourBorder="1px solid #EAC098";
		defaultEventMark="#0000FF";
		onClick=null;
		timeFormat="1";
		sBody=null;
		events=null;
	}

	public void setPageContext( PageContext pageContext ) {
		this.pageContext = pageContext;
	}

	public void setParent( Tag parent ) {
		this.parent = parent;
	}

	public Tag getParent() {
		return parent;
	}

	//***************************************************************************************************************

	private int getInteger( String s ) {
		// Non-numeric or null input yields -1, which doStartTag rejects.
		int n;
		try{
			n = Integer.parseInt( s );
		}
		catch( Exception e ) {
			n = -1;
		}
		return n;
	}

	private String getTimeValue( int n ) {
		// Format "1" prints plain hours. Any other value adds am or pm, so 0 and 24 show as 12am,
		// 12 as 12pm and 13 as 1pm.
		if( "1".equals( timeFormat ) )
			return n+ "";
		else {
			if( n % 24 < 12 )
				return "<span style='font-size:60%;font-weight:bold'>"+ (n % 12 == 0 ? 12 : n % 12 )+ "am</span>";
			else
				return "<span style='font-size:60%;font-weight:bold'>"+ (n % 12 == 0 ? 12 : n % 12 )+ "pm</span>";
		}
	}
}
