/*
 * Builds Calendar objects for today in the default time zone at a given hour and minute, with
 * seconds and milliseconds zeroed.
 */
package com.sybevo.keepstreak.data;

import java.util.Calendar;

abstract class CalendarUtils {
	
	public static Calendar startOfDay() {
		return atTime(0, 0);
	}
	
	public static Calendar atTime(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
	}
}
