/*
 * Holds a set of weekdays as bits indexed by the Calendar day constants, SUNDAY (1) through
 * SATURDAY (7), leaving bit 0 unused. The set is stored in the database as a seven-character text,
 * Sunday first. fromText reads that text and format writes it, so a set survives the round trip.
 */
package com.sybevo.keepstreak.data;

import java.util.BitSet;
import java.util.Calendar;

public class DaysOfWeek {
	
	private final BitSet days;
	
	private DaysOfWeek() {
		days = new BitSet(7);
	}
	
	public static DaysOfWeek all() {
		DaysOfWeek d = new DaysOfWeek();
		// The end index is exclusive, so the range covers 1 to 7, every day of the week.
		d.setRange(Calendar.SUNDAY, Calendar.SATURDAY + 1, true);
		return d;
	}
	
	public static DaysOfWeek copyOf(DaysOfWeek d) {
		DaysOfWeek copy = new DaysOfWeek();
		copy.days.or(d.days);
		return copy;
	}
	
	/**
	 * Position i stands for Calendar day i + 1; any character other than a space sets that day, so
	 * "SM     " gives Sunday and Monday.
	 */
	public static DaysOfWeek fromText(String s) {
		if (s.length() != 7) {
			throw new IllegalArgumentException();
		}
		
		DaysOfWeek d = new DaysOfWeek();
		for (int i = 0; i < 7; i++) {
			if (s.charAt(i) != ' ') d.setDay(i + 1);
		}
		
		return d;
	}
	
	private void setRange(int fromIndex, int toIndex, boolean value) {
		days.set(fromIndex, toIndex, value);
	}
	
	public boolean isDaySet(int day) {
		return days.get(day);
	}
	
	public void setDay(int day) {
		days.set(day);
	}
	
	public void copyFrom(DaysOfWeek daysOfWeek) {
		// Overwrites bits 1 to 7 one by one, clearing days that are unset in the source as well as
		// setting those that are set.
		for (int i = 1; i <= 7; i++) {
			days.set(i, daysOfWeek.isDaySet(i));
		}
	}
	
	public boolean isEmpty() {
		return days.isEmpty();
	}
	
	/**
	 * Writes a space for each unset day, so the result is always seven characters long and
	 * fromText accepts it.
	 */
	public String format() {
		return new StringBuilder()
				.append(days.get(Calendar.SUNDAY) ? "S" : " ")
				.append(days.get(Calendar.MONDAY) ? "M" : " ")
				.append(days.get(Calendar.TUESDAY) ? "T" : " ")
				.append(days.get(Calendar.WEDNESDAY) ? "W" : " ")
				.append(days.get(Calendar.THURSDAY) ? "T" : " ")
				.append(days.get(Calendar.FRIDAY) ? "F" : " ")
				.append(days.get(Calendar.SATURDAY) ? "S" : " ")
				.toString();
	}

	public void toggleDay(int day) {
		days.flip(day);
	}
}
