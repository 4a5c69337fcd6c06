/*
 * Writes a habit's in-memory lastCheck and currentStreak() back to its row on a background thread,
 * returning whether a row was updated. Unlike CheckInTask, it stamps no new time and adds nothing
 * to the streak, and it leaves notifications alone.
 */
package com.sybevo.keepstreak.b;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;

import java.lang.ref.WeakReference;

public class UpdateStreakTask extends AsyncTask<Void, Void, Boolean> {
    private final WeakReference<Context> contextRef;
    private final Habit habit;

    public UpdateStreakTask(Context context, Habit habit) {
        contextRef = new WeakReference<Context>(context);
        this.habit = habit;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = contextRef.get();
        boolean validUpdate = false;

        // A collected context skips the update and yields false.
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("lastCheck", habit.lastCheck);
            values.put("streak", habit.currentStreak());

            int rc = context.getContentResolver().update(HabitContentProvider.habitsUri, values,
                    "_id=" + habit.id, null);

            // Zero rows changed means no habit has this id.
            validUpdate = rc > 0;
        }

        return validUpdate;
    }
}
