/*
 * Base for the alarm-driven services that post or withdraw a habit's reminder notification.
 * onHandleIntent loads the habit named by the intent's data URI. It then either cancels the
 * habit's notification and starts NotificationActivity with the cancel extra, or posts a
 * notification (when shouldNotify allows) and starts NotificationActivity without it. Subclasses
 * supply handleHabit, which runs afterward for every habit found. The notification and each of its
 * PendingIntents are keyed by the habit id, so a new notification for a habit replaces the old
 * one.
 */
package com.sybevo.keepstreak.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.sybevo.keepstreak.HabitDetailsActivity;
import com.sybevo.keepstreak.HabitListActivity;
import com.sybevo.keepstreak.NotificationActivity;
import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.data.Habit;

public abstract class AbstractNotificationService extends IntentService {

    /**
     * Zero delay, then vibrate for 1000 ms.
     */
    private static final long[] vibratePattern = {0L, 1000L};

    public AbstractNotificationService(String name) {
        super(name);
    }

    private Habit findHabit(Uri uri) {
        // The habit id is the last path segment of the data URI, and a non-numeric segment makes
        // parseId throw NumberFormatException.
        long id = ContentUris.parseId(uri);
        Cursor cursor = getContentResolver().query(HabitContentProvider.habitsUri, null,
                "_id=" + id, null, null);
        Habit habit = null;
        // Returns null when the resolver gives no cursor or the query matches no row, and
        // onHandleIntent then does nothing.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                habit = Habit.fromCursor(cursor);
            }
            cursor.close();
        }
        return habit;
    }

    private PendingIntent buildOpenIntent(Habit habit) {
        Intent openHabitList = new Intent(this, HabitListActivity.class);
        openHabitList.setData(habit.uri);

        Intent openDetail = new Intent(this, HabitDetailsActivity.class);
        openDetail.setData(habit.uri);

        // The back stack opens the detail screen with the habit list beneath it. Using the habit
        // id as request code keeps each habit's PendingIntent distinct, and FLAG_UPDATE_CURRENT
        // refreshes it in place.
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addNextIntent(openHabitList);
        builder.addNextIntent(openDetail);
        return builder.getPendingIntent(habit.id.intValue(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildCheckIntent(Habit habit) {
        Intent intent = new Intent(this, CheckService.class);
        intent.putExtra("_id", habit.id);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this habit's request code
        // before creating one that carries the current id extra.
        return PendingIntent.getService(this, habit.id.intValue(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent buildSnoozeIntent(Habit habit) {
        Intent intent = new Intent(this, SnoozeNotificationService.class);
        intent.setData(habit.uri);
        intent.putExtra("_id", habit.id);
        return PendingIntent.getService(this, habit.id.intValue(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Hook for subclasses; this implementation always allows posting.
     */
    protected boolean shouldNotify(Habit habit) {
        return true;
    }

    protected abstract void handleHabit(Habit habit);

    @Override
    protected void onHandleIntent(Intent intent) {
        Habit habit = findHabit(intent.getData());
        if (habit != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Withdraws the reminder when the habit is not due today, was already checked today,
            // or is overdue.
            if (!habit.isScheduledToday() || habit.isCheckedToday() || habit.isOverdue()) {
                notificationManager.cancel(habit.id.intValue());
                Intent cancelIntent = new Intent(this, NotificationActivity.class);
                cancelIntent.setData(habit.uri);
                cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cancelIntent.putExtra("cancel", true);
                startActivity(cancelIntent);
            } else {
                if (shouldNotify(habit)) {
                    Notification.Builder builder = new Notification.Builder(this)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(habit.scheduledTimeText() + " " + habit.name)
                            .setContentText(habit.streak + " day streak")
                            .setContentIntent(buildOpenIntent(habit))
                            .addAction(R.drawable.ic_check_grey, getResources()
                                    .getString(R.string.button_doing), buildCheckIntent(habit))
                            .addAction(R.drawable.ic_redo_grey, getResources()
                                    .getString(R.string.button_snooze), buildSnoozeIntent(habit))
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setVibrate(vibratePattern);
                    // Notification.Builder.setColor exists only from API 21.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setColor(getResources().getColor(R.color.notification_background));
                    }
                    notificationManager.notify(habit.id.intValue(), builder.build());
                }

                // NotificationActivity is started even when shouldNotify returned false.
                Intent openIntent = new Intent(this, NotificationActivity.class);
                openIntent.setData(habit.uri);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openIntent);
            }

            // Runs for every found habit, whichever branch was taken, so the alarm is armed again.
            handleHabit(habit);
        }
    }
}
