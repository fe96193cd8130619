package com.cj.outlook;

/**
 * An hour and a minute of the day, as the start or end of an event
 */
public class TimeBean {
	private int hour=0;
	private int minute=0;

	/**
	 * Sets the hour, 0 to 24
	 * 
	 * @param hour
	 */
	public void setHour( int hour ) {
		this.hour = hour;
	}

	public int getHour() {
		return hour;
	}

	/**
	 * Sets the minute, 0 to 59
	 * 
	 * @param minute
	 */
	public void setMinute( int minute ) {
		this.minute = minute;
	}

	public int getMinute() {
		return minute;
	}

	public boolean sameTime( TimeBean time ) {
		return hour == time.getHour() && minute == time.getMinute();
	}

	/**
	 * Strictly earlier than the given time
	 */
	public boolean beforeTime( TimeBean time ) {
		return hour < time.getHour() || ( hour == time.getHour() && minute < time.getMinute() );
	}

	/**
	 * Strictly later than the given time
	 */
	public boolean afterTime( TimeBean time ) {
		return time.beforeTime( this );
	}
}
