package com.cj.outlook;

/**
 * One event as the outlook lays it out: its times, its colours and body, and where it is drawn
 */
public class EventBean {
	private TimeBean start=null;
	private TimeBean end=null;
	private String className=null;
	private String style=null;
	private String eventMark=null;
	private String onClick=null;
	private String eventBackground=null;
	private String selectedEventBackground=null;
	private String body=null;
	private int left=0;
	private int top=0;
	private int width=0;
	private int height=0;
	private int counter=0;

	/**
	 * Sets the start of the event
	 * 
	 * @param start
	 */
	public void setStart( TimeBean start ) {
		this.start = start;
	}

	public TimeBean getStart() {
		return start;
	}

	/**
	 * Sets the end of the event
	 * 
	 * @param end
	 */
	public void setEnd( TimeBean end ) {
		this.end = end;
	}

	public TimeBean getEnd() {
		return end;
	}

	/**
	 * Sets the CSS class of the event's body
	 * 
	 * @param className
	 */
	public void setClassName( String className ) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Sets the style of the event's body, used when no class name is set
	 * 
	 * @param style
	 */
	public void setStyle( String style ) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Sets the colour of the mark on the left of the event
	 * 
	 * @param eventMark
	 */
	public void setEventMark( String eventMark ) {
		this.eventMark = eventMark;
	}

	public String getEventMark() {
		return eventMark;
	}

	/**
	 * Sets the name of the script function called with the event's start and end when it is clicked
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
	 * Sets the background colour of the event
	 * 
	 * @param eventBackground
	 */
	public void setEventBackground( String eventBackground ) {
		this.eventBackground = eventBackground;
	}

	public String getEventBackground() {
		return eventBackground;
	}

	/**
	 * Sets the background colour of the event under the mouse
	 * 
	 * @param selectedEventBackground
	 */
	public void setSelectedEventBackground( String selectedEventBackground ) {
		this.selectedEventBackground = selectedEventBackground;
	}

	public String getSelectedEventBackground() {
		return selectedEventBackground;
	}

	/**
	 * Sets the text drawn inside the event
	 * 
	 * @param body
	 */
	public void setBody( String body ) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Sets the left of the event, in percent of the day view's width
	 * 
	 * @param left
	 */
	public void setLeft( int left ) {
		this.left = left;
	}

	public int getLeft() {
		return left;
	}

	/**
	 * Sets the top of the event, in pixels
	 * 
	 * @param top
	 */
	public void setTop( int top ) {
		this.top = top;
	}

	public int getTop() {
		return top;
	}

	/**
	 * Sets the width of the event, in percent of the day view's width
	 * 
	 * @param width
	 */
	public void setWidth( int width ) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Sets the height of the event, in pixels
	 * 
	 * @param height
	 */
	public void setHeight( int height ) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Sets the number of events, this one included, laid out side by side
	 * 
	 * @param counter
	 */
	public void setCounter( int counter ) {
		this.counter = counter;
	}

	public int getCounter() {
		return counter;
	}

	/**
	 * The minutes from start to end
	 */
	public int getTimeInMinutes() {
		return minutes( end ) - minutes( start );
	}

	/**
	 * Same start and same end
	 */
	public boolean sameTime( EventBean event ) {
		return start.sameTime( event.getStart() ) && end.sameTime( event.getEnd() );
	}

	/**
	 * The two events' times overlap: each starts before the other ends
	 */
	public boolean intersectWith( EventBean event ) {
		return start.beforeTime( event.getEnd() ) && event.getStart().beforeTime( end );
	}

	/**
	 * The two events overlap in the half-hour slots they are drawn in: from the start rounded down
	 * to the half hour, for the length rounded up to whole half hours
	 */
	public boolean intersectWithSlots( EventBean event ) {
		int slot = minutes( start ) / 30 * 30;
		int otherSlot = minutes( event.getStart() ) / 30 * 30;
		return slot < otherSlot + event.getSlotMinutes() && otherSlot < slot + getSlotMinutes();
	}

	private int getSlotMinutes() {
		return ( getTimeInMinutes() + 29 ) / 30 * 30;
	}

	private int minutes( TimeBean time ) {
		return time.getHour() * 60 + time.getMinute();
	}
}
