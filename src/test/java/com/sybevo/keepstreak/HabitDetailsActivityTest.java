/*
 * Tests the details screen on a habit built by habitWithObstacle or insertHabit, opened with its
 * content URI as the intent data. Dialogs are fetched as the latest AlertDialog after an idle, and
 * their buttons are clicked with a further idle so the resulting writes land. Assertions read the
 * provider directly, so each one checks what was stored, not only what is shown.
 */
package com.sybevo.keepstreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevo.keepstreak.data.HabitContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HabitDetailsActivityTest extends AppTest {

    /**
     * Set by the habit builders and read by open, so a habit must be inserted before open is
     * called.
     */
    private long id;

    private HabitDetailsActivity open() {
        Intent intent = new Intent(context, HabitDetailsActivity.class)
                .setData(ContentUris.withAppendedId(HabitContentProvider.habitsUri, id));
        HabitDetailsActivity activity = Robolectric.buildActivity(HabitDetailsActivity.class, intent)
                .setup().get();
        idle();
        return activity;
    }

    private long habitWithObstacle() {
        // The habit was due ten minutes ago on every day, has streak 3 and was checked yesterday.
        // The reason is added by an update because insertHabit does not set it, and then one
        // obstacle row with a solution is added.
        id = insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, daysAgo(1));
        ContentValues values = new ContentValues();
        values.put("reason", "To feel fit");
        context.getContentResolver().update(HabitContentProvider.habitsUri, values, "_id=" + id, null);
        values = new ContentValues();
        values.put("habitId", id);
        values.put("obstacle", "Rain");
        values.put("solution", "Treadmill");
        context.getContentResolver().insert(HabitContentProvider.obstaclesUri, values);
        return id;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Idles first so that a dialog shown from queued work exists before it is looked up.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // getButton returns a button only for a dialog already shown, and the idle afterwards runs
        // what the click queued.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void showsHabitReasonAndObstaclesAndDeleteAsksFirst() {
        habitWithObstacle();
        // A subtask and the habit's alarms are added so the delete can be seen to remove them too.
        insertSubtask(id, "Shoes", 0);
        // Schedules through the app's AlarmScheduler, using the Habit read back from the provider.
        AlarmScheduler.schedule(context, storedHabit(id));
        HabitDetailsActivity activity = open();
        assertEquals("Run", text(activity.findViewById(R.id.habit_details), R.id.name));
        assertEquals("To feel fit", text(activity.findViewById(R.id.reason_view), R.id.reason));
        // The list item shows the obstacle behind a label, "Obstacle: Rain", rather than the raw
        // value.
        assertEquals("Obstacle: Rain", text(activity.findViewById(R.id.obstacle_list), R.id.obstacle));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Delete only opens a confirmation dialog, so the habit stays stored until the positive
        // button is pressed.
        assertEquals(1, count(HabitContentProvider.habitsUri, null));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, count(HabitContentProvider.habitsUri, null));
        // Deleting the habit also removes its subtasks, obstacles and alarms.
        assertEquals(0, count(HabitContentProvider.subtasksUri, null));
        assertEquals(0, count(HabitContentProvider.obstaclesUri, null));
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusIconChecksInAndUndoPutsStreakBack() {
        // Kept so that lastCheck can be compared after the undo.
        long yesterday = daysAgo(1);
        // Due ten minutes ago and last checked yesterday with streak 3, so checking in today
        // raises the streak to 4.
        id = insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, yesterday);
        HabitDetailsActivity activity = open();
        // Tapping the status image checks the habit in for today.
        activity.findViewById(R.id.status_image).performClick();
        idle();
        assertEquals(4, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));

        // The check-in shows a TimerLayout bar whose action text is the undo label. Its 3500 ms
        // dismissal never runs, because idle does not move the clock.
        clickText(bar(activity), activity.getString(R.string.snackbar_undo));
        idle();
        ContentValues habit = row(HabitContentProvider.habitsUri, "_id=" + id);
        assertEquals(3, (int) habit.getAsInteger("streak"));
        // Undo restores both the old streak and the exact old lastCheck.
        assertEquals(yesterday, (long) habit.getAsLong("lastCheck"));
    }

    @Test
    public void reasonTapOpensDialogThatSavesNewReason() {
        habitWithObstacle();
        HabitDetailsActivity activity = open();
        activity.findViewById(R.id.reason).performClick();
        AlertDialog dialog = dialog();
        // The dialog's view is the single EditText that ReasonDialogFragment sets, already holding
        // the stored reason.
        EditText text = (EditText) shadowOf(dialog).getView();
        assertEquals("To feel fit", text.getText().toString());
        text.setText("To run a marathon");
        // Save hands the text on through ReasonSaveListener, and the stored reason changes.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("To run a marathon", row(HabitContentProvider.habitsUri, "_id=" + id).getAsString("reason"));
    }

    @Test
    public void obstaclesAreAddedEditedAndDeleted() {
        habitWithObstacle();
        HabitDetailsActivity activity = open();
        View header = activity.findViewById(R.id.obstacle_list_header);

        // Both fields are left empty here, so the count stays at the one obstacle from
        // habitWithObstacle.
        header.performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("an empty obstacle is not stored", 1, count(HabitContentProvider.obstaclesUri, null));

        header.performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.obstacle)).setText("Dark mornings");
        ((EditText) dialog.findViewById(R.id.solution)).setText("Head lamp");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The SQL filter quotes the values inline, which works because neither contains a quote
        // character.
        assertEquals(1, count(HabitContentProvider.obstaclesUri, "obstacle='Dark mornings' and solution='Head lamp'"));

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.obstacle_linear_list);
        // Child 0 is the original Rain row, and tapping it opens the same dialog filled with that
        // obstacle.
        list.getChildAt(0).performClick();
        dialog = dialog();
        EditText solution = (EditText) dialog.findViewById(R.id.solution);
        assertEquals("Treadmill", solution.getText().toString());
        solution.setText("Gym");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The edit updates the row in place: Rain keeps its obstacle text and takes the new
        // solution.
        assertEquals(1, count(HabitContentProvider.obstaclesUri, "obstacle='Rain' and solution='Gym'"));

        list.getChildAt(0).performClick();
        // The neutral button deletes the obstacle being shown.
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, count(HabitContentProvider.obstaclesUri, "obstacle='Rain'"));
        // Only the Dark mornings row remains.
        assertEquals(1, count(HabitContentProvider.obstaclesUri, null));
    }
}
