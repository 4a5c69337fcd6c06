/*
 * Base class for the Robolectric tests. Each test gets the application context, a default time
 * zone in which the current instant falls near local noon, and AsyncTasks that run on the calling
 * thread. The helpers read and write the app's tables through its ContentProvider, so tests see
 * rows exactly as the app stores them, and they look up views among the activity's content
 * children. The zone is put back after each test because TimeZone.setDefault affects the whole
 * process.
 */
package com.sybevo.keepstreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.zenbevex.layout.TimerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Runs each test at about noon local time, so that times a few hours either side stay on today,
 * and runs the app's background tasks at once; the results still arrive through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;
    /**
     * The zone in force before the test, put back in restoreClock.
     */
    private TimeZone zone;

    @Before
    public void setUpClock() {
        context = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        // Milliseconds since UTC midnight; at 15:30 UTC this is 55,800,000.
        long utcOfDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() % 86400000L;
        // The offset that moves this instant to noon: 12 h minus the time of day, wrapped into 0
        // to 24 h. At 15:30 UTC that is 43,200,000 - 55,800,000 + 86,400,000 = 73,800,000, which
        // is +20:30.
        long offset = (12 * 3600000L - utcOfDay + 86400000L) % 86400000L;
        // Offsets above 12 h become negative, which keeps the zone between -12 h and +12 h. So
        // +20:30 becomes -3:30, and 15:30 UTC minus 3:30 gives noon.
        if (offset > 12 * 3600000L) {
            offset -= 86400000L;
        }
        // The offset is at most 43,200,000 in size, so it fits in an int; "Noon" is only the
        // zone's id.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Noon"));
        // An executor that calls run directly makes doInBackground finish inside execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock forward, so a
     * posted delay such as the bar's 3500 ms dismissal stays queued.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bottom bar shown on the activity, or null. */
    protected static TimerLayout bar(Activity activity) {
        // Searches only the direct children of the content view, which is where TimerLayout.show
        // adds the bar.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TimerLayout) {
                return (TimerLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the child of the group that shows the text. */
    protected static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Matches the full text exactly, and only among the group's direct children.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        // Fails the test instead of returning quietly, and the message names the missing label.
        throw new AssertionError("no " + text);
    }

    /** Minutes from now, as an hour and minute of today. */
    protected static int[] inMinutes(int minutes) {
        // Uses the local calendar in the near-noon zone, so shifts of up to several hours stay on
        // today's date; at 12:00, -10 gives {11, 50}.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /**
     * Keeps the same time of day, moved back that many days in the default zone; daysAgo(1) is
     * yesterday near noon.
     */
    protected static long daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c.getTimeInMillis();
    }

    /**
     * time is {hour, minute}, and days uses the app's week string, such as "SMTWTFS" for every
     * day. The new id is parsed from the last segment of the returned URI, so that segment must be
     * numeric.
     */
    protected long insertHabit(String name, int[] time, String days, int streak, long lastCheck) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("hour", time[0]);
        values.put("minute", time[1]);
        values.put("daysOfWeek", days);
        values.put("streak", streak);
        values.put("lastCheck", lastCheck);
        return Long.parseLong(context.getContentResolver()
                .insert(HabitContentProvider.habitsUri, values).getLastPathSegment());
    }

    /** The stored habit, read back as the app reads it. */
    protected Habit storedHabit(long id) {
        // Assumes the row exists, because the result of moveToFirst is not checked.
        Cursor c = context.getContentResolver().query(HabitContentProvider.habitsUri, null,
                "_id=" + id, null, null);
        c.moveToFirst();
        // Uses the app's own cursor mapping, so tests compare against the Habit the app would
        // build.
        Habit habit = Habit.fromCursor(c);
        c.close();
        return habit;
    }

    /**
     * Unlike InsertSubtaskTask, this also sets lastCheck.
     */
    protected long insertSubtask(long habitId, String name, long lastCheck) {
        ContentValues values = new ContentValues();
        values.put("habitId", habitId);
        values.put("name", name);
        values.put("lastCheck", lastCheck);
        return Long.parseLong(context.getContentResolver()
                .insert(HabitContentProvider.subtasksUri, values).getLastPathSegment());
    }

    /** The first row of a table that matches, or null. */
    protected ContentValues row(android.net.Uri table, String selection) {
        // A null selection matches every row, so the result is then the provider's first row.
        Cursor c = context.getContentResolver().query(table, null, selection, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            // Copies every column of the current row, keyed by column name.
            android.database.DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        } finally {
            c.close();
        }
    }

    /**
     * Counts the matching rows; a null selection counts the whole table.
     */
    protected int count(android.net.Uri table, String selection) {
        Cursor c = context.getContentResolver().query(table, null, selection, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
