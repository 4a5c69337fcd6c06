/*
 * Records a check-in for one habit on a background thread. It stamps the current time as lastCheck
 * and stores a streak one higher than the habit's current streak. If a row was updated, it cancels
 * the habit's notification. The result reports whether any row matched.
 */
package com.sybevo.keepstreak.b;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;

import java.lang.ref.WeakReference;
import java.util.Date;

public class CheckInTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Weak, so a pending task does not keep a destroyed activity alive; if the context is gone the
     * task does nothing and returns false.
     */
    private final WeakReference<Context> contextRef;
    private final Habit habit;

    public CheckInTask(Context context, Habit habit) {
        contextRef = new WeakReference<Context>(context);
        this.habit = habit;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = contextRef.get();
        boolean validUpdate = false;

        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("lastCheck", new Date().getTime());
            // For example, a habit whose currentStreak() is 4 is stored with streak 5.
            values.put("streak", habit.currentStreak() + 1);
            int rc = context.getContentResolver().update(HabitContentProvider.habitsUri, values,
                    "_id=" + habit.id, null);

            validUpdate = rc > 0;

            if (validUpdate) {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Notifications are keyed by the habit id as an int, so this clears this habit's
                // reminder.
                notificationManager.cancel(habit.id.intValue());
            }
        }

        return validUpdate;
    }
}
