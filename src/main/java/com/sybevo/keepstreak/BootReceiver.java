/*
 * Re-arms every habit's alarm once the device finishes booting. It queries the habit provider for
 * each habit's id, time and days, builds a Habit from each row and hands it to
 * AlarmScheduler.schedule. Any other broadcast action is ignored.
 */
package com.sybevo.keepstreak;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.data.Habit;

public class BootReceiver extends BroadcastReceiver {

    private static final String[] projection = new String[]{
            "_id",
            "hour",
            "minute",
            "daysOfWeek"
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ContentResolver resolver = context.getContentResolver();
            // No selection is passed, so every row the provider returns is rescheduled. A null
            // cursor means nothing is scheduled.
            Cursor cursor = resolver.query(HabitContentProvider.habitsUri,
                    projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Habit habit = Habit.fromCursor(cursor);
                    AlarmScheduler.schedule(context, habit);
                }
                cursor.close();
            }
        }
    }

}
