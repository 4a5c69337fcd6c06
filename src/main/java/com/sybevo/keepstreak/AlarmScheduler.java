/*
 * Sets and clears six wake-up alarms per habit, each firing a different notification service at a
 * time taken from the Habit (nextScheduledMillis or one of the deadlineAfter…Millis values). Each
 * alarm is a PendingIntent aimed at one service class, with the habit's URI as intent data.
 * schedule and cancelAll therefore work as a pair: cancelAll rebuilds the same six intents from
 * the URI alone and hands each to AlarmManager.cancel. Scheduling a habit again replaces its
 * earlier alarms instead of adding more, because AlarmManager matches alarms by PendingIntent.
 */
package com.sybevo.keepstreak;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.service.CancelNotificationService;
import com.sybevo.keepstreak.service.GreenNotificationService;
import com.sybevo.keepstreak.service.OrangeNotificationService;
import com.sybevo.keepstreak.service.RedNotificationService;
import com.sybevo.keepstreak.service.WarningNotificationService;
import com.sybevo.keepstreak.service.YellowNotificationService;

public abstract class AlarmScheduler {

    /**
     * PendingIntents match on the intent's component, data and action, not on extras. Request code
     * 0 is shared by all of them, so only the data URI and the service class tell one alarm from
     * another. Example: habits/3 and habits/4 with GreenNotificationService give two separate
     * alarms, while calling this twice for habits/3 returns the same one.
     */
    private static PendingIntent buildServiceIntent(Context c, Uri data, Class serviceClass) {
        Intent i = new Intent(c, serviceClass);
        i.setData(data);
        return PendingIntent.getService(c, 0, i, 0);
    }

    @SuppressLint("NewApi")
    private static void scheduleAlarm(Context c, PendingIntent pi, long millis) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, millis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, millis, pi);
        }
    }

    /**
     * Needs only the URI, not a Habit, so it still works for a habit whose row is gone. Cancelling
     * an alarm that was never set has no effect.
     */
    public static void cancelAll(Context c, Uri uri) {
        cancelGreen(c, uri);
        cancelYellow(c, uri);
        cancelOrange(c, uri);
        cancelRed(c, uri);
        cancelWarning(c, uri);
        cancelCancel(c, uri);
    }

    /**
     * The six alarms use distinct PendingIntents, so their order here does not matter.
     */
    public static void schedule(Context c, Habit h) {
        scheduleGreen(c, h);
        scheduleYellow(c, h);
        scheduleOrange(c, h);
        scheduleRed(c, h);
        scheduleWarning(c, h);
        scheduleCancel(c, h);
    }

    private static PendingIntent greenPendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, GreenNotificationService.class);
    }

    public static void scheduleGreen(Context c, Habit h) {
        PendingIntent pi = greenPendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.nextScheduledMillis());
    }

    private static PendingIntent yellowPendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, YellowNotificationService.class);
    }

    public static void scheduleYellow(Context c, Habit h) {
        PendingIntent pi = yellowPendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.deadlineAfter24MinMillis());
    }

    private static PendingIntent orangePendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, OrangeNotificationService.class);
    }

    public static void scheduleOrange(Context c, Habit h) {
        PendingIntent pi = orangePendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.deadlineAfter48MinMillis());
    }

    private static PendingIntent redPendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, RedNotificationService.class);
    }

    public static void scheduleRed(Context c, Habit h) {
        PendingIntent pi = redPendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.deadlineAfter72MinMillis());
    }

    private static PendingIntent warningPendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, WarningNotificationService.class);
    }

    public static void scheduleWarning(Context c, Habit h) {
        PendingIntent pi = warningPendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.deadlineAfter96MinMillis());
    }

    private static PendingIntent cancelPendingIntent(Context c, Uri u) {
        return buildServiceIntent(c, u, CancelNotificationService.class);
    }

    public static void scheduleCancel(Context c, Habit h) {
        PendingIntent pi = cancelPendingIntent(c, h.uri);
        scheduleAlarm(c, pi, h.deadlineAfter120MinMillis());
    }

    /**
     * Builds an intent equal to the one made in scheduleGreen, so the system finds and removes
     * that exact alarm. The other cancel methods follow the same pattern.
     */
    private static void cancelGreen(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(greenPendingIntent(c, uri));
    }

    private static void cancelYellow(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(yellowPendingIntent(c, uri));
    }

    private static void cancelOrange(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(orangePendingIntent(c, uri));
    }

    private static void cancelRed(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(redPendingIntent(c, uri));
    }

    private static void cancelWarning(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(warningPendingIntent(c, uri));
    }

    private static void cancelCancel(Context c, Uri uri) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        am.cancel(cancelPendingIntent(c, uri));
    }

}
