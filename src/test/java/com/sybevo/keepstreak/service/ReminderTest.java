/*
 * Checks the reminder chain. AlarmScheduler arms six service alarms per habit; the green service
 * posts or closes the reminder and arms itself again; CheckService and SnoozeNotificationService
 * act on the habit and close its notification. Services are built by Robolectric and
 * onHandleIntent is called directly on the test thread, so their effects are there as soon as the
 * call returns, with no idling. The notification id is the habit id cast to int. A closed reminder
 * shows as a missing notification plus a started reminder screen carrying the cancel extra.
 */
package com.sybevo.keepstreak.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sybevo.keepstreak.AlarmScheduler;
import com.sybevo.keepstreak.AppTest;
import com.sybevo.keepstreak.BootReceiver;
import com.sybevo.keepstreak.NotificationActivity;
import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReminderTest extends AppTest {

    private static final String EVERY_DAY = "SMTWTFS";

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Uri uri(long id) {
        return ContentUris.withAppendedId(HabitContentProvider.habitsUri, id);
    }

    /** The armed alarm that starts the service for the habit, or null. */
    private ScheduledAlarm alarm(Class<?> service, Uri habit) {
        // Each habit has six alarms, one per service, so both the service class and the habit URI
        // are needed to single out one alarm.
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(service.getName())
                    && habit.equals(intent.getData())) {
                return alarm;
            }
        }
        return null;
    }

    /** Arms the habit's alarms, fires the green one and runs its service on the fired intent. */
    private void fireGreenAlarm(long id) {
        // All six alarms are armed first so the green one exists. Had scheduling not armed it,
        // alarm() would give null and the next line would fail with a NullPointerException.
        AlarmScheduler.schedule(context, storedHabit(id));
        ScheduledAlarm green = alarm(GreenNotificationService.class, uri(id));
        Intent intent = shadowOf(green.operation).getSavedIntent();
        alarms().fireAlarm(green);
        Robolectric.buildService(GreenNotificationService.class, intent).create().get()
                .onHandleIntent(intent);
    }

    private void assertGreenRearmedForTomorrow(long id) {
        // Today's time has already passed, so any trigger after now and within 24 hours can only
        // be the next day's.
        ScheduledAlarm green = alarm(GreenNotificationService.class, uri(id));
        assertNotNull(green);
        long now = System.currentTimeMillis();
        assertTrue(green.getTriggerAtMs() > now);
        assertTrue(green.getTriggerAtMs() <= now + 24 * 3600000L);
    }

    /** The reminder screen started last, skipping any quote dialog started after it. */
    private Intent reminderScreen() {
        Intent intent;
        // Each call consumes one started intent, so a screen taken here is not seen again by a
        // later call.
        do {
            intent = shadowOf((Application) context).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName()
                .equals(NotificationActivity.class.getName()));
        assertNotNull(intent);
        return intent;
    }

    /**
     * Both signs are required: the notification under the habit's id is gone, and a reminder
     * screen was started for the same URI with cancel set. NotificationActivityTest shows that
     * such a screen closes itself only when it is showing that habit.
     */
    private void assertReminderClosed(long id) {
        assertNull(shadowOf(notifications()).getNotification((int) id));
        Intent screen = reminderScreen();
        assertEquals(uri(id), screen.getData());
        assertTrue(screen.getBooleanExtra("cancel", false));
    }

    private void postReminder(long id) {
        // The reminder is posted under the habit id cast to int, the same id the services are
        // expected to cancel.
        notifications().notify((int) id, new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification).build());
    }

    @Test
    public void alarmsTriggerAtTheScheduledTimeAndEvery24MinutesAfter() {
        int[] time = inMinutes(30);
        Habit habit = storedHabit(insertHabit("Run", time, EVERY_DAY, 0, 0));
        AlarmScheduler.schedule(context, habit);
        // Scheduling twice must replace the alarms rather than add to them: six in all, not
        // twelve.
        AlarmScheduler.schedule(context, habit);

        assertEquals(6, alarms().getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, time[0]);
        at.set(Calendar.MINUTE, time[1]);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        Class<?>[] services = {GreenNotificationService.class, YellowNotificationService.class,
                OrangeNotificationService.class, RedNotificationService.class,
                WarningNotificationService.class, CancelNotificationService.class};
        for (int i = 0; i < services.length; i++) {
            // Green fires at the scheduled minute and each later service 24 minutes (1,440,000 ms)
            // after the one before. For 14:00 that gives Yellow 14:24, Orange 14:48, Red 15:12,
            // Warning 15:36 and Cancel 16:00.
            assertEquals(services[i].getSimpleName(), at.getTimeInMillis() + i * 24 * 60000L,
                    alarm(services[i], habit.uri).getTriggerAtMs());
        }
    }

    @Test
    public void alarmForDueHabitPostsReminderAndRearmsForTomorrow() {
        long id = insertHabit("Run", inMinutes(-5), EVERY_DAY, 3, daysAgo(1));
        fireGreenAlarm(id);

        Notification n = shadowOf(notifications()).getNotification((int) id);
        assertNotNull(n);
        // Exactly two actions, in this order, and each targets its service with the habit id as a
        // long extra under "_id".
        assertEquals(2, n.actions.length);
        assertEquals(context.getString(R.string.button_doing), n.actions[0].title.toString());
        assertEquals(context.getString(R.string.button_snooze), n.actions[1].title.toString());
        Intent doing = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(CheckService.class.getName(), doing.getComponent().getClassName());
        assertEquals(id, doing.getLongExtra("_id", -1));
        Intent snooze = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals(SnoozeNotificationService.class.getName(), snooze.getComponent().getClassName());
        assertEquals(id, snooze.getLongExtra("_id", -1));

        Intent screen = reminderScreen();
        assertEquals(uri(id), screen.getData());
        // A reminder for a habit that is due opens the screen without the cancel extra.
        assertFalse(screen.getBooleanExtra("cancel", false));
        assertGreenRearmedForTomorrow(id);
    }

    @Test
    public void alarmForHabitCheckedTodayClosesReminderAndStillRearms() {
        long id = insertHabit("Run", inMinutes(-5), EVERY_DAY, 3, System.currentTimeMillis());
        postReminder(id);
        // The reminder is posted first so the test can show that the green service removes it when
        // today's check is already in.
        fireGreenAlarm(id);

        assertReminderClosed(id);
        assertGreenRearmedForTomorrow(id);
    }

    private void runCheckService(long id) {
        Intent intent = new Intent(context, CheckService.class).putExtra("_id", id);
        Robolectric.buildService(CheckService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void doingChecksInAndClosesReminder() {
        long id = insertHabit("Run", inMinutes(-5), EVERY_DAY, 4, daysAgo(1));
        postReminder(id);
        long before = System.currentTimeMillis();
        runCheckService(id);

        assertEquals(5, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));
        long lastCheck = row(HabitContentProvider.habitsUri, "_id=" + id).getAsLong("lastCheck");
        // lastCheck falls between the times taken before and after the call, so it is the clock at
        // the moment the service ran.
        assertTrue(lastCheck >= before && lastCheck <= System.currentTimeMillis());
        assertReminderClosed(id);
    }

    @Test
    public void doingOnOverdueHabitRestartsStreakAtOne() {
        // 130 minutes late is EXPIRED in HabitRulesTest, so checking in then starts the streak
        // over at 1 instead of giving 5.
        long id = insertHabit("Run", inMinutes(-130), EVERY_DAY, 4, daysAgo(1));
        runCheckService(id);

        assertEquals(1, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));
    }

    @Test
    public void snoozeClosesReminder() {
        long id = insertHabit("Run", inMinutes(-5), EVERY_DAY, 4, daysAgo(1));
        postReminder(id);
        Intent intent = new Intent(context, SnoozeNotificationService.class)
                .setData(uri(id)).putExtra("_id", id);
        Robolectric.buildService(SnoozeNotificationService.class, intent).create().get()
                .onHandleIntent(intent);

        assertReminderClosed(id);
        // Snooze only closes the reminder; the streak stays at 4.
        assertEquals(4, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));
    }

    @Test
    public void bootArmsSixAlarmsForEveryHabit() {
        long run = insertHabit("Run", inMinutes(60), EVERY_DAY, 0, 0);
        // Read is due only on Monday, Wednesday and Friday, and its time passed an hour ago, yet
        // boot still arms all six of its alarms.
        long read = insertHabit("Read", inMinutes(-60), " M W F ", 2, daysAgo(1));
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ScheduledAlarm> all = alarms().getScheduledAlarms();
        assertEquals(12, all.size());
        for (long id : new long[]{run, read}) {
            Set<String> services = new HashSet<>();
            for (ScheduledAlarm alarm : all) {
                ShadowPendingIntent pi = shadowOf(alarm.operation);
                if (uri(id).equals(pi.getSavedIntent().getData())) {
                    // Each alarm must start a service directly rather than send a broadcast.
                    assertTrue(pi.isServiceIntent());
                    services.add(pi.getSavedIntent().getComponent().getClassName());
                }
            }
            assertEquals(6, services.size());
        }
    }
}
