/*
 * Builds one timed event inside an enclosing OutlookTag from the JSP page. Attribute setters store
 * raw strings, and doAfterBody captures the evaluated body text once. doEndTag parses start and
 * end as "H" or "H:MM", checks that end is later than start, copies every attribute and the body
 * into an EventBean, and passes it to the nearest OutlookTag ancestor's addEvent. When cond is
 * false no event is added. After a successful end tag, and on release, the fields are reset so a
 * reused instance starts from the defaults.
 */
package com.cj.outlook;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class EventTag extends BodyTagSupport {
	private PageContext pageContext;
	private Tag parent;
	private String start=null;
	private String end=null;
	private String className=null;
	private String style=null;
	private String eventBackground=null;
	private String selectedEventBackground=null;
	private String eventMark=null;
	private String onClick=null;
	/**
	 * Defaults to true; false makes doEndTag skip validation and creation of the event.
	 */
	private boolean cond=true;
	/**
	 * Stays null if doAfterBody never ran, which is why doEndTag substitutes an empty string.
	 */
	private String sBody=null;

	// setters and getters

	public void setCond( boolean cond ) {
		this.cond = cond;
	}

	public boolean getCond() {
		return cond;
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

	public void setStart( String start ) {
		this.start = start;
	}

	public String getStart() {
		return start;
	}

	public void setEnd( String end ) {
		this.end = end;
	}

	public String getEnd() {
		return end;
	}

	public void setEventMark( String eventMark ) {
		this.eventMark = eventMark;
	}

	public String getEventMark() {
		return eventMark;
	}

	public void setOnClick( String onClick ) {
		this.onClick = onClick;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setEventBackground( String eventBackground ) {
		this.eventBackground = eventBackground;
	}

	public String getEventBackground() {
		return eventBackground;
	}

	public void setSelectedEventBackground( String selectedEventBackground ) {
		this.selectedEventBackground = selectedEventBackground;
	}

	public String getSelectedEventBackground() {
		return selectedEventBackground;
	}

	public int doAfterBody() throws JspException {
		BodyContent bc = getBodyContent();

		if( bc != null ) {
			sBody = bc.getString();
			// Clearing the buffered body keeps the raw text out of the page output; it reaches the
			// page only through the EventBean the parent renders.
			bc.clearBody();
		}
		else
			sBody = "";

		// The body is evaluated once.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// findAncestorWithClass searches up the parent chain, so the event may sit inside other
		// tags nested within the outlook.
		OutlookTag parentTag = (OutlookTag) findAncestorWithClass( this, OutlookTag.class );
		if( parentTag == null )
			throw new JspException("Event: could not find an ancestor Outlook");

		if( cond ) {
			TimeBean start = getTimeBean( this.start );
			if( !validTimeBean( start ) )
				throw new JspException("Outlook: invalid value for start time");
			TimeBean end = getTimeBean( this.end );
			if( !validTimeBean( end ) )
				throw new JspException("Outlook: invalid value for end time");
			// Hours are compared first and minutes only on a tie, so 9:30 to 9:30 or 10:00 to 9:45
			// are rejected while 9:30 to 10:00 passes.
			if( end.getHour() < start.getHour() )
				throw new JspException("Outlook: invalid event interval start-end");
			else if( end.getHour() == start.getHour() ) {
				if( end.getMinute() <= start.getMinute() )
					throw new JspException("Outlook: invalid event interval start-end");
			}


			EventBean bean = new EventBean();

			bean.setStart( start );
			bean.setEnd( end );
			bean.setStyle( style );
			bean.setClassName( className );

			bean.setEventMark( eventMark );
			bean.setOnClick( onClick );
			bean.setEventBackground( eventBackground );
			bean.setSelectedEventBackground( selectedEventBackground );
			bean.setBody( sBody == null ? "" : sBody );

			parentTag.addEvent( bean );
		}

		// Reached only when no exception was thrown above; a failed tag keeps its fields until
		// release.
		dropData();

		return EVAL_PAGE;
	}

	public void release() {
		dropData();
	}

	private void dropData() {
		start = null;
		end = null;
		className = null;
		style = null;
		eventBackground = null;
		selectedEventBackground = null;
		onClick = null;
		eventMark = null;
		cond = true;
		sBody = null;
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

	//********************************************************************************************************
	// helper methods
	//********************************************************************************************************

	private TimeBean getTimeBean( String s) {
		TimeBean bean = null;
		// "9" gives 9:00 and "9:15" gives 9:15; a colon at either end, as in ":15" or "9:", yields
		// null, which validTimeBean rejects.
		int n = s.indexOf( ":" );
		if( n== 0 )
			return bean;
		if( n == s.length()- 1 )
			return bean;
		bean = new TimeBean();
		if( n < 0 ) {
			bean.setHour( getInteger( s ) );
			bean.setMinute( 0 );
		}
		else {
			bean.setHour( getInteger( s.substring( 0, n ) ) );
			bean.setMinute( getInteger( s.substring( n + 1) ) );
		}
		return bean;
	}

	private int getInteger( String s ) {
		int n;
		try{
			n = Integer.parseInt( s );
		}
		catch( Exception e ) {
			// -1 lies outside every accepted range, so any unparsable hour or minute fails
			// validation.
			n = -1;
		}
		return n;
	}

	private boolean validTimeBean( TimeBean bean ) {
		if( bean == null )
			return false;
		if( bean.getHour() < 0 )
			return false;
		// Hours 0 to 24 and minutes 0 to 59 are accepted.
		if( bean.getHour() > 24 )
			return false;
		if( bean.getMinute() < 0 )
			return false;
		if( bean.getMinute() >= 60 )
			return false;
		return true;
	}
}
