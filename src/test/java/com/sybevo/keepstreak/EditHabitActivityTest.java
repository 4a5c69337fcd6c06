/*
 * Exercises the habit editor end to end against the real provider and the shadow AlarmManager. It
 * covers opening from the list and from the details menu, the checks on Save, premium subtasks and
 * Delete. The helpers build the activity, idle the main looper so queued work completes, and count
 * scheduled alarms. Premium is turned on by putting "premium" into BillingHelper.ownedPurchases
 * before the activity opens, and the map is cleared after each test.
 */
package com.sybevo.keepstreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevo.keepstreak.c.BillingHelper;
import com.sybevo.keepstreak.c.Purchase;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitContentProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditHabitActivityTest extends AppTest {

    @After
    public void unpaid() {
        BillingHelper.ownedPurchases.clear();
    }

    private EditHabitActivity open(Intent intent) {
        // setup runs the activity from create through resume, and idle then drains what startup
        // queued on the main looper.
        EditHabitActivity activity = Robolectric.buildActivity(EditHabitActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private EditHabitActivity openNew() {
        return open(new Intent(context, EditHabitActivity.class));
    }

    private int alarms() {
        // Counts every scheduled alarm in the app; the count starts at zero in each Robolectric
        // test.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size();
    }

    private static void save(EditHabitActivity activity) {
        // clickMenuItem calls the options-item handler directly, and idle delivers whatever the
        // save queued on the main looper.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
    }

    @Test
    public void addButtonOpensEditorThatStoresHabitAndArmsAlarms() {
        HabitListActivity list = Robolectric.setupActivity(HabitListActivity.class);
        list.findViewById(R.id.fab).performClick();
        // The list's add button only starts an intent, which is taken here so the editor opens
        // with exactly that intent.
        EditHabitActivity activity = open(shadowOf(list).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Walk");
        // Clicking the time row shows a TimePickerDialog, which is read back as the latest dialog
        // after idle.
        activity.findViewById(R.id.edit_time_group).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and then pressing the positive button delivers 6:45 through the
        // dialog's callback.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        save(activity);

        ContentValues habit = row(HabitContentProvider.habitsUri, null);
        assertEquals("Walk", habit.getAsString("name"));
        assertEquals(6, (int) habit.getAsInteger("hour"));
        assertEquals(45, (int) habit.getAsInteger("minute"));
        // No day was touched, so a new habit keeps all seven days, written "SMTWTFS".
        assertEquals("SMTWTFS", habit.getAsString("daysOfWeek"));
        assertEquals(6, alarms());
        // A successful save closes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWarnsAndStoresNothingWithoutNameOrDay() {
        EditHabitActivity activity = openNew();
        // The empty name is checked first, since nothing is filled in yet.
        save(activity);
        assertEquals(activity.getString(R.string.warning_name_required), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Walk");
        ViewGroup days = (ViewGroup) activity.findViewById(R.id.week_days_select);
        // The days start all selected, so one click on each view turns every day off.
        for (int i = 0; i < days.getChildCount(); i++) {
            days.getChildAt(i).performClick();
        }
        save(activity);
        // The day check runs only once the name passes, so this toast shows the second rule.
        assertEquals(activity.getString(R.string.warning_days_of_week_required),
                ShadowToast.getTextOfLatestToast());

        // Neither failed save stored a row or set an alarm.
        assertEquals(0, count(HabitContentProvider.habitsUri, null));
        assertEquals(0, alarms());
    }

    @Test
    public void premiumAddsAndDeletesSubtasksStoredWithTheHabit() {
        // Owning "premium" before the editor opens makes the subtask views visible.
        BillingHelper.ownedPurchases.put("premium", new Purchase("premium", "Keep Streak Premium Features"));
        EditHabitActivity activity = openNew();
        EditText input = (EditText) activity.findViewById(R.id.add_subtask);
        assertEquals(View.VISIBLE, input.getVisibility());

        input.setText("Shoes");
        // The Done action adds the typed subtask and empties the field, as the check on "" below
        // shows.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        input.setText("Water");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", input.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.subtask_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0's view is built straight from the adapter so its delete button can be clicked
        // without a layout pass. Row 0 is "Shoes", which leaves "Water".
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_subtask).performClick();
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Run");
        // The subtask added while the habit was still new must end up carrying the new habit's id.
        save(activity);

        // A null selection reads the only habit stored.
        long habitId = row(HabitContentProvider.habitsUri, null).getAsLong("_id");
        ContentValues subtask = row(HabitContentProvider.subtasksUri, null);
        assertEquals("Water", subtask.getAsString("name"));
        assertEquals(habitId, (long) subtask.getAsLong("habitId"));
        assertEquals(1, count(HabitContentProvider.subtasksUri, null));
    }

    @Test
    public void unpaidEditorHidesSubtasks() {
        // Without the purchase the three subtask views are INVISIBLE, which keeps their space,
        // rather than GONE.
        EditHabitActivity activity = openNew();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.subtasks_icon).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_subtask).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.subtask_list).getVisibility());
    }

    @Test
    public void detailsMenuEditOpensFilledEditorThatUpdatesAndRearms() {
        // Streak 2 and yesterday's lastCheck are set so the test can see that a save keeps fields
        // the editor does not show.
        long id = insertHabit("Read", new int[]{21, 0}, "SMTWTFS", 2, daysAgo(1));
        // The details screen takes the habit as a content URI in the intent data.
        HabitDetailsActivity details = Robolectric.buildActivity(HabitDetailsActivity.class,
                new Intent(context, HabitDetailsActivity.class)
                        .setData(ContentUris.withAppendedId(HabitContentProvider.habitsUri, id)))
                .setup().get();
        idle();
        // The Edit item starts the editor, and the started intent is opened unchanged.
        shadowOf(details).clickMenuItem(R.id.action_edit);
        EditHabitActivity activity = open(shadowOf(details).getNextStartedActivity());

        EditText name = (EditText) activity.findViewById(R.id.edit_name);
        assertEquals("Read", name.getText().toString());
        // Compared with Habit.formatTime, so the test follows the app's own time format.
        assertEquals(Habit.formatTime(21, 0), ((TextView) activity.findViewById(R.id.edit_time)).getText().toString());
        name.setText("Read a book");
        save(activity);

        ContentValues habit = row(HabitContentProvider.habitsUri, "_id=" + id);
        assertEquals("Read a book", habit.getAsString("name"));
        // The streak survived, so the save updated the existing row instead of inserting a new
        // one; the count below confirms there is one row.
        assertEquals(2, (int) habit.getAsInteger("streak"));
        assertEquals(1, count(HabitContentProvider.habitsUri, null));
        assertEquals(6, alarms());
    }


    @Test
    public void editorMenuDeleteRemovesTheHabit() {
        long id = insertHabit("Read", new int[]{21, 0}, "SMTWTFS", 2, daysAgo(1));
        // Opening with the "_id" extra loads the stored habit into the editor.
        EditHabitActivity activity = open(new Intent(context, EditHabitActivity.class).putExtra("_id", id));
        // No idle follows, so the delete finishes within the menu call, and no confirmation is
        // asked, unlike on the details screen.
        shadowOf(activity).clickMenuItem(R.id.action_delete);

        assertNull(row(HabitContentProvider.habitsUri, "_id=" + id));
        // After deleting, the editor starts the habit list rather than going back to the deleted
        // habit's details.
        assertEquals(HabitListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
