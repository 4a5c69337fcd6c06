/*
 * Records that a habit was done. It loads the habit whose id arrives as the "_id" extra, stamps
 * lastCheck with the current time and updates the streak. It then removes the habit's notification
 * and starts NotificationActivity with the cancel extra. The check action posted by
 * AbstractNotificationService targets this service with that extra.
 */
package com.sybevo.keepstreak.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sybevo.keepstreak.NotificationActivity;
import com.sybevo.keepstreak.QuoteDialogActivity;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.data.Habit;

import java.util.Date;

public class CheckService extends IntentService {

    private static final String[] PROJECTION = {
            "_id",
            "hour",
            "minute",
            "daysOfWeek",
            "streak",
            "lastCheck",
    };

    public CheckService() {
        super("CheckService");
    }

    private void maybeShowQuote() {
        // Shows the quote dialog for about one call in five: a millisecond clock value of 1000
        // passes, while 1003 does not.
        if (System.currentTimeMillis() % 5 == 0) {
            Intent intent = new Intent(this, QuoteDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void cancelNotification(Habit habit) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(habit.id.intValue());
    }

    private void openCancelActivity(Habit habit) {
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.setData(habit.uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cancel", true);
        startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long id = intent.getLongExtra("_id", -1);
        // -1 is the default when the extra is missing, so an intent without an id is ignored.
        if (id == -1) {
            return;
        }

        String selection = "_id=" + id;
        Cursor cursor = getContentResolver().query(HabitContentProvider.habitsUri,
                PROJECTION, selection, null, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            Habit habit = Habit.fromCursor(cursor);
            cursor.close();

            ContentValues values = new ContentValues();
            values.put("lastCheck", new Date().getTime());
            // An overdue habit restarts its streak at 1 instead of extending it; otherwise a
            // streak of 4 becomes 5.
            if (habit.isOverdue()) {
                values.put("streak", 1);
            } else {
                values.put("streak", habit.streak + 1);
            }
            getContentResolver().update(HabitContentProvider.habitsUri,
                    values, selection, null);

            cancelNotification(habit);
            openCancelActivity(habit);
            maybeShowQuote();
        }

        // Closes the cursor when it was not closed above, as happens when the query matched no
        // row.
        if ((cursor != null) && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
