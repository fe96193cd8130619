/*
 * Checks EventBean's two overlap rules on events built by the helpers below: exact times, where
 * one event ending as another starts is no overlap, and the half-hour slots the events are drawn
 * in.
 */
package com.cj.outlook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The overlap rules that the outlook lays events out by.
 */
public class EventBeanTest {
	@Test
	void eventsIntersectOnlyWhenEachStartsBeforeTheOtherEnds() {
		assertTrue( event( 9, 0, 10, 0 ).intersectWith( event( 9, 59, 11, 0 ) ) );
		assertTrue( event( 9, 0, 11, 0 ).intersectWith( event( 9, 30, 10, 0 ) ) );
		assertFalse( event( 9, 0, 10, 0 ).intersectWith( event( 10, 0, 11, 0 ) ) );
		assertFalse( event( 10, 0, 11, 0 ).intersectWith( event( 9, 0, 10, 0 ) ) );
	}

	@Test
	void eventsIntersectInTheHalfHourSlotsTheyAreDrawnIn() {
		assertTrue( event( 9, 0, 9, 10 ).intersectWithSlots( event( 9, 20, 9, 40 ) ) );
		// 9:00-9:31 lasts 31 minutes, rounded up to 60, so it fills 540-600 and reaches the 570
		// slot that 9:59 rounds down to.
		assertTrue( event( 9, 0, 9, 31 ).intersectWithSlots( event( 9, 59, 10, 30 ) ) );
		// 9:20-9:30 fills the slot 540-570 and 9:30-10:00 starts at 570, so slots that only touch
		// do not overlap.
		assertFalse( event( 9, 20, 9, 30 ).intersectWithSlots( event( 9, 30, 10, 0 ) ) );
		assertFalse( event( 9, 40, 10, 0 ).intersectWithSlots( event( 9, 0, 9, 10 ) ) );
	}

	private static EventBean event( int startHour, int startMinute, int endHour, int endMinute ) {
		EventBean event = new EventBean();
		event.setStart( time( startHour, startMinute ) );
		event.setEnd( time( endHour, endMinute ) );
		return event;
	}

	private static TimeBean time( int hour, int minute ) {
		TimeBean time = new TimeBean();
		time.setHour( hour );
		time.setMinute( minute );
		return time;
	}
}
