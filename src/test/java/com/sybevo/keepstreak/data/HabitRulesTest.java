/*
 * Checks the state a Habit derives from the stored row and the current clock: status band, overdue
 * flag, streak, badge and progress. Each habit is written through the provider and read back with
 * storedHabit, so every case goes through storage. The file also covers the seven-character text
 * form of DaysOfWeek and plain insert, update and delete on the provider's three tables.
 */
package com.sybevo.keepstreak.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.sybevo.keepstreak.AppTest;
import com.sybevo.keepstreak.R;

import org.junit.Test;

import java.util.Calendar;

public class HabitRulesTest extends AppTest {

    private static final String EVERY_DAY = "SMTWTFS";

    /**
     * A negative minutesFromNow puts the scheduled time in the past, so the habit is that many
     * minutes late.
     */
    private Habit stored(int minutesFromNow, String days, int streak, long lastCheck) {
        return storedHabit(insertHabit("Run", inMinutes(minutesFromNow), days, streak, lastCheck));
    }

    /** Days text with only the days the given number of days back from today. */
    private static String onlyDaysBack(int... daysBack) {
        // Seven blanks, one for each day from Sunday to Saturday, in the order of "SMTWTFS".
        char[] text = "       ".toCharArray();
        for (int back : daysBack) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -back);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday, 4 - 1 = 3
            // picks 'W'.
            int position = c.get(Calendar.DAY_OF_WEEK) - 1;
            text[position] = EVERY_DAY.charAt(position);
        }
        return new String(text);
    }

    @Test
    public void statusBandsFollowMinutesPastTheScheduledTime() {
        long yesterday = daysAgo(1);
        // The cases sample one point in each band: 60 minutes early is NORMAL, then 10, 30, 50, 80
        // and 100 minutes late. They do not pin where the edges between bands lie.
        assertEquals(HabitStatus.NORMAL, stored(60, EVERY_DAY, 3, yesterday).status);
        assertEquals(HabitStatus.BLUE, stored(-10, EVERY_DAY, 3, yesterday).status);
        assertEquals(HabitStatus.GREEN, stored(-30, EVERY_DAY, 3, yesterday).status);
        assertEquals(HabitStatus.YELLOW, stored(-50, EVERY_DAY, 3, yesterday).status);
        assertEquals(HabitStatus.ORANGE, stored(-80, EVERY_DAY, 3, yesterday).status);
        Habit red = stored(-100, EVERY_DAY, 3, yesterday);
        assertEquals(HabitStatus.RED, red.status);
        // RED is still not overdue. Only EXPIRED is, and an expired habit also reports a streak of
        // 0.
        assertFalse(red.isOverdue());
        Habit expired = stored(-130, EVERY_DAY, 3, yesterday);
        assertEquals(HabitStatus.EXPIRED, expired.status);
        assertEquals(0, (int) expired.streak);
        assertTrue(expired.isOverdue());
    }

    @Test
    public void habitCheckedTodayOrNotDueTodayIsNeitherLateNorOverdue() {
        // A check made today outranks lateness that, at 130 minutes, would otherwise be EXPIRED.
        Habit checked = stored(-130, EVERY_DAY, 3, System.currentTimeMillis());
        assertEquals(HabitStatus.CHECKED, checked.status);
        assertFalse(checked.isOverdue());
        // not due today; checked on its last due day, three hours before its time
        Habit waiting = stored(-130, onlyDaysBack(1, 2, 3, 4, 5, 6), 3, daysAgo(1) - 3 * 3600000L);
        assertEquals(HabitStatus.WAITING, waiting.status);
        assertFalse(waiting.isOverdue());
    }

    @Test
    public void streakBreaksWhenThePreviousDueDayWasMissed() {
        // Due today, two days back and four days back. The last due day before today is two days
        // back, so a check then keeps 5, while a last check four days back missed that day and
        // gives 0.
        String days = onlyDaysBack(0, 2, 4);
        assertEquals(5, stored(60, days, 5, daysAgo(2)).currentStreak());
        assertEquals(0, stored(60, days, 5, daysAgo(4)).currentStreak());
    }

    @Test
    public void badgesAndProgressFollowMilestones() {
        long now = System.currentTimeMillis();
        // A streak of 6 shows badge4, gray once checked today; a streak of 0 has no badge and
        // gives -1.
        assertEquals(R.drawable.badge4, stored(60, EVERY_DAY, 6, daysAgo(1)).badgeIcon());
        assertEquals(R.drawable.badge4_gray, stored(60, EVERY_DAY, 6, now).badgeIcon());
        assertEquals(-1, stored(60, EVERY_DAY, 0, daysAgo(1)).badgeIcon());
        // Streak 10 unchecked gives 40; streak 8 checked today gives a full bar.
        assertEquals(40, stored(60, EVERY_DAY, 10, daysAgo(1)).progressPercent());
        assertEquals(100, stored(60, EVERY_DAY, 8, now).progressPercent());
        // past the last milestone there is no next one: the bar stays full
        assertEquals(100, stored(60, EVERY_DAY, 100, daysAgo(1)).progressPercent());
    }

    @Test
    public void daysOfWeekTextForm() {
        // Letters at positions 0, 3 and 6 set Sunday, Wednesday and Saturday. Text of any length
        // other than seven is rejected.
        DaysOfWeek days = DaysOfWeek.fromText("S  W  S");
        assertTrue(days.isDaySet(Calendar.SATURDAY));
        assertFalse(days.isDaySet(Calendar.MONDAY));
        assertEquals("S  W  S", days.format());
        assertThrows(IllegalArgumentException.class, () -> DaysOfWeek.fromText("SMTWTF"));

        DaysOfWeek none = DaysOfWeek.fromText("       ");
        assertTrue(none.isEmpty());
        // The toggle sets position 2, Tuesday; the second toggle clears it again.
        none.toggleDay(Calendar.TUESDAY);
        assertEquals("  T    ", none.format());
        none.toggleDay(Calendar.TUESDAY);
        assertTrue(none.isEmpty());
    }

    @Test
    public void providerStoresUpdatesAndDeletesInEachTable() {
        ContentResolver resolver = context.getContentResolver();
        long habit = insertHabit("Run", inMinutes(60), EVERY_DAY, 0, 0);
        long subtask = insertSubtask(habit, "Shoes", 0);
        ContentValues obstacle = new ContentValues();
        obstacle.put("habitId", habit);
        obstacle.put("obstacle", "Rain");
        obstacle.put("solution", "Treadmill");
        long obstacleId = ContentUris.parseId(
                resolver.insert(HabitContentProvider.obstaclesUri, obstacle));

        Uri byId = ContentUris.withAppendedId(HabitContentProvider.habitsUri, habit);
        // A delete on a habit's id URI is refused, so every delete in this test uses the table URI
        // with a where clause.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(byId, null, null));

        Uri[] tables = {HabitContentProvider.habitsUri, HabitContentProvider.subtasksUri,
                HabitContentProvider.obstaclesUri};
        long[] ids = {habit, subtask, obstacleId};
        String[] columns = {"name", "name", "obstacle"};
        String[] values = {"Run", "Shoes", "Rain"};
        // The habits table is emptied first, and the subtask and obstacle rows are still read
        // afterwards. This shows that deleting a habit leaves rows pointing to it in place.
        for (int i = 0; i < tables.length; i++) {
            String where = "_id=" + ids[i];
            assertEquals(values[i], row(tables[i], where).getAsString(columns[i]));
            ContentValues change = new ContentValues();
            change.put(columns[i], "Walk");
            assertEquals(1, resolver.update(tables[i], change, where, null));
            assertEquals("Walk", row(tables[i], where).getAsString(columns[i]));
            assertEquals(1, resolver.delete(tables[i], where, null));
            assertEquals(0, count(tables[i], null));
        }
    }
}
