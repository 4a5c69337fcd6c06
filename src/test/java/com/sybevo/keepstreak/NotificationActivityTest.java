/*
 * Opens the reminder screen on a freshly inserted habit's URI, presses each of its controls and
 * checks the stored row and whether the screen finishes. open() sets the id and uri fields that
 * the assertions read, so it must run first; calling it again replaces both with a new habit.
 * onNewIntent is called directly, as it would be when the already open screen receives another
 * launch.
 */
package com.sybevo.keepstreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sybevo.keepstreak.data.HabitContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotificationActivityTest extends AppTest {

    private long id;
    private Uri uri;

    private NotificationActivity open() {
        id = insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, daysAgo(1));
        uri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, id);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context, NotificationActivity.class).setData(uri)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsHabitAndDoneChecksItInAndCloses() {
        NotificationActivity activity = open();
        assertEquals("Run", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.done_button).performClick();
        idle();
        // Done checks the habit in through the same rules as the list, taking the streak from 3 to
        // 4.
        assertEquals(4, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));
        if (!activity.isFinishing()) {
            // now and then a quote shows first, and the screen closes with it
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissStampsTheDismissalAndCloses() {
        NotificationActivity activity = open();
        activity.findViewById(R.id.dismiss_button).performClick();
        idle();
        ContentValues habit = row(HabitContentProvider.habitsUri, "_id=" + id);
        // Dismiss records the time but, unlike done, leaves the streak at 3.
        assertTrue(habit.getAsLong("lastDismiss") > daysAgo(0) - 60000);
        assertEquals(3, (int) habit.getAsInteger("streak"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozeClosesAndHabitTapOpensDetails() {
        NotificationActivity activity = open();
        activity.findViewById(R.id.snooze_button).performClick();
        assertTrue(activity.isFinishing());
        // Snooze finishes the screen without idling and stamps no dismissal: lastDismiss stays 0.
        assertEquals(0, (long) row(HabitContentProvider.habitsUri, "_id=" + id).getAsLong("lastDismiss"));

        activity = open();
        // Tapping the habit hands the same URI on to the details screen and closes this one.
        activity.findViewById(R.id.habit_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HabitDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(uri, details.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelForTheShownHabitClosesTheScreen() {
        NotificationActivity activity = open();
        // A cancel for the habit on screen finishes the screen at once, before any idle.
        activity.onNewIntent(new Intent(context, NotificationActivity.class).setData(uri).putExtra("cancel", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderForAnotherHabitShowsItAndOnlyItsOwnCancelClosesIt() {
        NotificationActivity activity = open();
        Uri first = uri;
        long other = insertHabit("Read", inMinutes(-5), "SMTWTFS", 1, daysAgo(1));
        Uri otherUri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, other);
        activity.onNewIntent(new Intent(context, NotificationActivity.class).setData(otherUri));
        idle();
        assertEquals("Read", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // Cancels are matched by URI. This one is for the first habit, but the screen has moved on
        // to Read, so it is ignored.
        activity.onNewIntent(new Intent(context, NotificationActivity.class).setData(first).putExtra("cancel", true));
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("Read", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.onNewIntent(new Intent(context, NotificationActivity.class).setData(otherUri).putExtra("cancel", true));
        assertTrue(activity.isFinishing());
    }
}
