/*
 * Holds one row of habit check data, built either from a database cursor or from a bare name, and
 * tells whether the last check falls within the current day. fromCursor accepts cursors that lack
 * any of the four columns and leaves each missing field null.
 */
package com.sybevo.keepstreak.data;

import android.database.Cursor;

import java.util.Calendar;

/**
 * Holds last check status.
 */
public class HabitCheck {

    public final Long id;
    public final Long habitId;
    public final String name;
    public final Long lastCheck;

    public HabitCheck(Long id, Long habitId, String name, Long lastCheck) {
        this.id = id;
        this.habitId = habitId;
        this.name = name;
        this.lastCheck = lastCheck;
    }

    public static HabitCheck fromCursor(Cursor cursor) {
        Long id = null;
        Long habitId = null;
        String name = null;
        Long lastCheck = null;

        // getColumnIndex returns -1 for an absent column, so each field is read only when its
        // column is in the cursor.
        int index = cursor.getColumnIndex("_id");
        if (index >= 0) id = cursor.getLong(index);

        index = cursor.getColumnIndex("habitId");
        if (index >= 0) habitId = cursor.getLong(index);

        index = cursor.getColumnIndex("name");
        if (index >= 0) name = cursor.getString(index);

        index = cursor.getColumnIndex("lastCheck");
        if (index >= 0) lastCheck = cursor.getLong(index);

        return new HabitCheck(id, habitId, name, lastCheck);
    }

    public static HabitCheck fromName(String name) {
        // A last check of 0 is the epoch, so a habit made this way reads as not checked on any
        // later day.
        return new HabitCheck(null, null, name, 0L);
    }

    public boolean isCheckedToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastCheck);
        // The comparison is strictly after, so a lastCheck equal to CalendarUtils.startOfDay()
        // does not count as today.
        return calendar.after(CalendarUtils.startOfDay());
    }
}
