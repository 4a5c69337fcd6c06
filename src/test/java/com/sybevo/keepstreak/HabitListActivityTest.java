/*
 * Drives the habit list screen under Robolectric and asserts on two things: rows taken straight
 * from the list fragment's adapter, and the stored rows that clicks change. Each test inserts its
 * habits before starting the activity. start() then idles so that work posted during setup has run
 * before any row is fetched. The @After hook empties the static purchase map that the paid test
 * fills, so premium state cannot leak into the tests that run after it.
 */
package com.sybevo.keepstreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevo.keepstreak.c.BillingHelper;
import com.sybevo.keepstreak.c.Purchase;
import com.sybevo.keepstreak.data.HabitContentProvider;
import com.sybevo.keepstreak.view.HabitDetailsView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HabitListActivityTest extends AppTest {

    @After
    public void unpaid() {
        BillingHelper.ownedPurchases.clear();
    }

    /**
     * Looks the fragment up by its layout id on the framework fragment manager. Calling this
     * before the activity has created that fragment fails when getListView() is called on the null
     * result.
     */
    private static ListView list(HabitListActivity activity) {
        return ((HabitListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.habit_list_fragment)).getListView();
    }

    /**
     * Asks the adapter to build a new view with no recycled view to reuse, so each call binds the
     * data as it stands now. A view fetched before a data change keeps showing the old data.
     */
    private static HabitDetailsView row(HabitListActivity activity, int position) {
        ListView list = list(activity);
        return (HabitDetailsView) list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setupActivity takes the activity through create, start and resume. The idle() afterwards
     * lets any work those steps posted run before a test reads rows.
     */
    private static HabitListActivity start() {
        HabitListActivity activity = Robolectric.setupActivity(HabitListActivity.class);
        idle();
        return activity;
    }

    @Test
    public void startListsHabitsInTimeOrderAndRereadsOnChange() {
        insertHabit("Read", new int[]{21, 0}, "SMTWTFS", 0, 0);
        insertHabit("Run", new int[]{14, 30}, "SMTWTFS", 5, daysAgo(1));
        HabitListActivity activity = start();
        // the habits and the footer
        assertEquals(3, list(activity).getAdapter().getCount());
        // Run at 14:30 was inserted after Read at 21:00 yet comes first, so rows are ordered by
        // scheduled time, not by insertion or id.
        assertEquals("Run", text(row(activity, 0), R.id.name));
        assertEquals("5 day streak", text(row(activity, 0), R.id.streak));
        assertEquals("Read", text(row(activity, 1), R.id.name));

        // Stretch at 14:05 must now sort ahead of Run. Nothing here restarts the screen or asks
        // for a reload, so the new count after idle shows that the list follows changes in the
        // provider.
        insertHabit("Stretch", new int[]{14, 5}, "SMTWTFS", 0, 0);
        idle();
        assertEquals(4, list(activity).getAdapter().getCount());
        assertEquals("Stretch", text(row(activity, 0), R.id.name));
    }

    @Test
    public void rowOpensDetailsOfItsHabit() {
        long id = insertHabit("Read", new int[]{21, 0}, "SMTWTFS", 0, 0);
        HabitListActivity activity = start();
        ListView list = list(activity);
        // The third argument is the row id handed to the item listener; the started intent must
        // carry this same id in its data URI.
        list.performItemClick(row(activity, 0), 0, id);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HabitDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, android.content.ContentUris.parseId(intent.getData()));
    }

    @Test
    public void statusIconChecksInAndUndoPutsStreakBack() {
        long yesterday = daysAgo(1);
        // Scheduled ten minutes ago, last checked yesterday, streak 3: a habit that is due and on
        // time.
        long id = insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, yesterday);
        HabitListActivity activity = start();
        // This habit has no subtasks, so a click on the status icon checks it in directly.
        row(activity, 0).findViewById(R.id.status_image).performClick();
        idle();

        ContentValues habit = row(HabitContentProvider.habitsUri, "_id=" + id);
        assertEquals(4, (int) habit.getAsInteger("streak"));
        assertTrue(habit.getAsLong("lastCheck") > daysAgo(0) - 60000);

        // Undo must restore both fields exactly, including the old lastCheck timestamp, not merely
        // take one off the streak.
        clickText(bar(activity), activity.getString(R.string.snackbar_undo));
        idle();
        habit = row(HabitContentProvider.habitsUri, "_id=" + id);
        assertEquals(3, (int) habit.getAsInteger("streak"));
        assertEquals(yesterday, (long) habit.getAsLong("lastCheck"));
    }

    @Test
    public void barSlidesAwayByItselfAfterItsDuration() {
        insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, daysAgo(1));
        HabitListActivity activity = start();
        row(activity, 0).findViewById(R.id.status_image).performClick();
        idle();
        // One second in, the bar is still on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(bar(activity));
        // a touch held on the bar holds its timer; a cancelled touch lets it run on
        bar(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Five seconds in all have now passed. The cancel must have released the hold, or the bar
        // would still be there and bar() would not give null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(bar(activity));
    }

    @Test
    public void lateRowShowsItsStreakInRed() {
        // 100 minutes past the scheduled time is the RED band in HabitRulesTest; the row shows it
        // as red text with a countdown to the reset.
        insertHabit("Run", inMinutes(-100), "SMTWTFS", 3, daysAgo(1));
        TextView streak = (TextView) row(start(), 0).findViewById(R.id.streak);
        assertTrue(streak.getText().toString().startsWith("3 day streak (resets in "));
        assertEquals(Color.RED, streak.getCurrentTextColor());
    }

    @Test
    public void subtasksOpenCloseAndLastOneChecksTheHabitIn() {
        long id = insertHabit("Run", inMinutes(-10), "SMTWTFS", 3, daysAgo(1));
        long shoes = insertSubtask(id, "Shoes", 0);
        insertSubtask(id, "Water", 0);
        HabitListActivity activity = start();

        HabitDetailsView row = row(activity, 0);
        View subtasks = row.findViewById(R.id.subtasks);
        // A habit with subtasks uses the status icon to open and close its subtask list instead of
        // checking in.
        assertEquals(View.GONE, subtasks.getVisibility());
        row.findViewById(R.id.status_image).performClick();
        assertEquals(View.VISIBLE, subtasks.getVisibility());
        row.findViewById(R.id.status_image).performClick();
        assertEquals(View.GONE, subtasks.getVisibility());

        ((ViewGroup) subtasks).getChildAt(0).findViewById(R.id.subtask_check_box).performClick();
        idle();
        assertTrue(row(HabitContentProvider.subtasksUri, "_id=" + shoes).getAsLong("lastCheck") > 0);
        assertEquals(3, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));

        // The row is built again after idle because the earlier view was bound before the first
        // subtask was checked.
        ViewGroup fresh = (ViewGroup) row(activity, 0).findViewById(R.id.subtasks);
        // Checking the last unchecked subtask checks the habit in as well, taking the streak from
        // 3 to 4.
        fresh.getChildAt(1).findViewById(R.id.subtask_check_box).performClick();
        idle();
        assertEquals(4, (int) row(HabitContentProvider.habitsUri, "_id=" + id).getAsInteger("streak"));
    }

    @Test
    public void unpaidMenuOffersPremiumAndRowsHideBadges() {
        // A streak of 6 earns a badge in HabitRulesTest, so the badge here is hidden only because
        // premium is unpaid.
        insertHabit("Run", inMinutes(-10), "SMTWTFS", 6, daysAgo(1));
        HabitListActivity activity = start();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_premium).isVisible());
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.badge).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_premium);
        assertEquals(BuyPremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidRowsShowBadgesAndProgress() {
        // The purchase must be in place before start(), because the helper copies this map when
        // the inventory is queried.
        BillingHelper.ownedPurchases.put("premium", new Purchase("premium", "Keep Streak Premium Features"));
        insertHabit("Run", inMinutes(-10), "SMTWTFS", 10, daysAgo(1));
        HabitListActivity activity = start();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_premium).isVisible());
        HabitDetailsView row = row(activity, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
        // A streak of 10 gives 40 percent, the same value HabitRulesTest expects from
        // progressPercent().
        assertEquals(40, ((android.widget.ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void appStartSetsUpCrashReporting() {
        // No activity is started, so the handler must already be set when the application is
        // created, which Robolectric does before each test.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof crashreporting.CrashReporting);
    }
}
