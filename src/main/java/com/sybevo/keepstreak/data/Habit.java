/*
 * Models one habit row and derives its display state from the clock. A loaded habit turns its
 * stored schedule and last check time into a HabitStatus: checked today, waiting on an unscheduled
 * day, one of five 24-minute bands after the scheduled time, or expired. From that status and the
 * stored streak it picks status, badge and notification icons and computes milestone progress. It
 * also gives the next times at which each band boundary falls. Every time test uses the device's
 * current clock and default time zone, so results change as the day goes on.
 */
package com.sybevo.keepstreak.data;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sybevo.keepstreak.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Habit {
	
	/**
	 * Badge thresholds; index i of this array matches index i of both icon arrays below, so all
	 * three must keep the same length.
	 */
	private static final int[] MILESTONES = new int[]{
		1, 2, 3, 5, 8, 13, 21, 34, 55, 89
	};
	
	private static final int[] BADGE_ICONS = new int[]{
		R.drawable.badge1, R.drawable.badge2, R.drawable.badge3,
		R.drawable.badge4, R.drawable.badge5, R.drawable.badge6, 
		R.drawable.badge7, R.drawable.badge8, R.drawable.badge9,
		R.drawable.badge10
	};
	
	private static final int[] BADGE_GRAY_ICONS = new int[]{
		R.drawable.badge1_gray, R.drawable.badge2_gray, R.drawable.badge3_gray,
		R.drawable.badge4_gray, R.drawable.badge5_gray, R.drawable.badge6_gray, 
		R.drawable.badge7_gray, R.drawable.badge8_gray, R.drawable.badge9_gray,
		R.drawable.badge10_gray
	};
	
	/**
	 * Shared formatter for the locale's short time style, used only on the hour and minute of a
	 * Calendar.
	 */
	private static final DateFormat TIME_FORMAT = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);

	public final Long id;
	public final Uri uri;
	
	public final String name;
	public final Integer hour;
	public final Integer minute;
	public final DaysOfWeek daysOfWeek;
	
	public final Integer streak;
	public final Long lastCheck;
	/**
	 * Null unless the habit was loaded with hour, minute and lastCheck present.
	 */
	public final HabitStatus status;
	
	public final String reason;
	public final Long lastDismiss;
	
	/**
	 * Raw list whose elements are treated as HabitCheck in areOtherSubtasksDone.
	 */
	public List subtasks;
	
	/**
	 * For new habits
	 */
	public Habit(Uri uri, String name, int hour, int minute, DaysOfWeek daysOfWeek) {
		// The id is taken from the last path segment of the inserted row's URI; streak, lastCheck
		// and status stay null, so methods that need them only work on loaded habits.
		id = ContentUris.parseId(uri);
		this.uri = uri;
		this.name = name;
		this.hour = hour;
		this.minute = minute;
		this.daysOfWeek = DaysOfWeek.copyOf(daysOfWeek);
		
		this.streak = null;
		this.lastCheck = null;
		this.status = null;
		
		this.reason = null;
		this.lastDismiss = null;
		
		subtasks = Collections.emptyList();
	}
	
	/**
	 * For loading from the database
	 */
	protected Habit(Long id, String name, Integer hour, Integer minute, DaysOfWeek daysOfWeek,
			Integer streak, Long lastCheck, String reason, Long lastDismiss) {
		this.id = id;
		// A row URI is built only when an id was read.
		this.uri = id != null ? ContentUris.withAppendedId(HabitContentProvider.habitsUri, id) : null;
		this.name = name;
		this.hour = hour;
		this.minute = minute;
		this.daysOfWeek = DaysOfWeek.copyOf(daysOfWeek);
		this.lastCheck = lastCheck;
		if (hour != null && minute != null && lastCheck != null) {
			this.status = computeStatus(hour, minute, lastCheck);
		} else {
			this.status = null;
		}
		// An expired status sets the stored streak to 0 when the habit is loaded, so later reads
		// of streak see the reset.
		if (this.status != null && this.status == HabitStatus.EXPIRED) {
			// reset to zero
			this.streak = 0;
		} else {
			this.streak = streak;
		}
		
		this.reason = reason;
		this.lastDismiss = lastDismiss;
		
		subtasks = Collections.emptyList();
	}
	
	/**
	 * Each column missing from the cursor's projection yields null, because getColumnIndex returns
	 * -1 for it.
	 */
	public static Habit fromCursor(Cursor cursor) {
		int index;
		
		index = cursor.getColumnIndex(BaseColumns._ID);
		Long id = index >= 0 ? cursor.getLong(index) : null;
		
		index = cursor.getColumnIndex("name");
		String name = index >= 0 ? cursor.getString(index) : null;
		
		index = cursor.getColumnIndex("hour");
		Integer hour = index >= 0 ? cursor.getInt(index) : null;
		
		index = cursor.getColumnIndex("minute");
		Integer minute = index >= 0 ? cursor.getInt(index) : null; 
		
		index = cursor.getColumnIndex("daysOfWeek");
		DaysOfWeek daysOfWeek = index >= 0 ? DaysOfWeek.fromText(cursor.getString(index)) : null;
		
		index = cursor.getColumnIndex("streak");
		Integer streak = index >= 0 ? cursor.getInt(index) : null;
		
		index = cursor.getColumnIndex("lastCheck");
		Long lastCheck = index >= 0 ? cursor.getLong(index) : null;
		
		index = cursor.getColumnIndex("reason");
		String reason = index >= 0 ? cursor.getString(index) : null;
		
		index = cursor.getColumnIndex("lastDismiss");
		Long lastDismiss = index >= 0 ? cursor.getLong(index) : null;
		
		return new Habit(id, name, hour, minute, daysOfWeek, streak, lastCheck, reason, lastDismiss);
	}

	/**
	 * Checks in order: a check after today's midnight is CHECKED; on a scheduled day the status
	 * steps through 24-minute bands after the scheduled time; on an unscheduled day the last check
	 * decides. For a 9:00 schedule at 9:50 with no check today, 9:26 and 9:02 are not before 9:00
	 * but 8:38 is, so the result is YELLOW.
	 */
	private HabitStatus computeStatus(int hour, int minute, long lastCheckMillis) {
		Calendar lastCheckCal = Calendar.getInstance();
		lastCheckCal.setTimeInMillis(lastCheckMillis);
		
		if (lastCheckCal.after(CalendarUtils.startOfDay())) {
			// already done
			return HabitStatus.CHECKED;
		}
		
		// not checked yet today
		if (isScheduledToday()) {
			// Compares against today's scheduled time, not the next occurrence.
			Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
			Calendar now = Calendar.getInstance();
			if (now.before(scheduledTime)) {
				return HabitStatus.NORMAL;
			}
			
			// Moving now back by N minutes and comparing with the scheduled time is the same as
			// asking whether fewer than N minutes have passed since it.
			Calendar now2 = (Calendar) now.clone();
			now2.add(Calendar.MINUTE, -24);
			if (now2.before(scheduledTime)) {
				return HabitStatus.BLUE;
			}
			
			Calendar now3 = (Calendar) now.clone();
			now3.add(Calendar.MINUTE, -48);
			if (now3.before(scheduledTime)) {
				return HabitStatus.GREEN;
			}
			
			Calendar now4 = (Calendar) now.clone();
			now4.add(Calendar.MINUTE, -72);
			if (now4.before(scheduledTime)) {
				return HabitStatus.YELLOW;
			}
			
			Calendar now5 = (Calendar) now.clone();
			now5.add(Calendar.MINUTE, -96);
			if (now5.before(scheduledTime)) {
				return HabitStatus.ORANGE;
			}
			
			Calendar now6 = (Calendar) now.clone();
			now6.add(Calendar.MINUTE, -120);
			if (now6.before(scheduledTime)) {
				return HabitStatus.RED;
			}
			
			// More than 120 minutes after the scheduled time with no check.
			return HabitStatus.EXPIRED;
		} else {
			// not scheduled today
			Calendar prevTime = previousScheduledDay(hour, minute);
			if (lastCheckCal.after(prevTime)) {
				return HabitStatus.WAITING;
			} else if (isSameDay(prevTime, lastCheckCal)) {
				return HabitStatus.WAITING;
			} else {
				return HabitStatus.EXPIRED;
			}
		}
	}

	/**
	 * Compares calendar dates only, ignoring the time of day.
	 */
	private boolean isSameDay(Calendar prevTime, Calendar lastCheckCal) {
		boolean ret = true;
		
		ret &= prevTime.get(Calendar.YEAR) == lastCheckCal.get(Calendar.YEAR);
		ret &= prevTime.get(Calendar.MONTH) == lastCheckCal.get(Calendar.MONTH);
		ret &= prevTime.get(Calendar.DAY_OF_MONTH) == lastCheckCal.get(Calendar.DAY_OF_MONTH);
		
		return ret;
	}

	public static String formatTime(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		return TIME_FORMAT.format(cal.getTime());
	}

	/**
	 * Steps back one day at a time from yesterday until it reaches a day set in daysOfWeek, so at
	 * least one day must be set for the loop to stop. Seconds and milliseconds keep the current
	 * clock's values.
	 */
	private Calendar previousScheduledDay(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		
		while (true) {
			cal.add(Calendar.DATE, -1);
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			
			if (daysOfWeek.isDaySet(cal.get(Calendar.DAY_OF_WEEK))) break;
		}
		
		return cal;
	}

	/**
	 * The streak is intact if it was checked today or if the last check fell on the most recent
	 * scheduled day before today.
	 */
	private boolean isStreakBroken() {
		if (isCheckedToday()) {
			return false;
		} else {
			Calendar prev = Calendar.getInstance();
			prev.setTimeInMillis(lastCheck);
			return !isSameDay(prev, previousScheduledDay(hour, minute));
		}
	}

	/**
	 * Largest milestone not above the current streak, or 0 below the first milestone; a streak of
	 * 10 gives 8.
	 */
	private int lowerMilestone() {
		int ret = 0;
		int current = currentStreak();
		for (int i = MILESTONES.length - 1; i >= 0; i--) {
			if (current >= MILESTONES[i]) {
				ret = MILESTONES[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * First milestone above the current streak, except from 89 on, where it returns 89 itself; a
	 * streak of 10 gives 13 and a streak of 0 gives 1.
	 */
	private int upperMilestone() {
		int ret = MILESTONES[0];
		int current = currentStreak();
		for (int i = MILESTONES.length - 2; i >= 0; i--) {
			if (current >= MILESTONES[i]) {
				ret = MILESTONES[i + 1];
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Picks the drawable for the status; with subtasks, altBg chooses between two variants of the
	 * subtask icon.
	 */
	public int statusIcon(boolean altBg) {
		switch (status) {
		case NORMAL:
			if (hasSubtasks()) return altBg ? R.drawable.status_normal_sub2 : R.drawable.status_normal_sub;
			else return R.drawable.status_normal;
		case CHECKED:
			if (hasSubtasks()) return altBg ? R.drawable.status_done_sub2 : R.drawable.status_done_sub;
			else return R.drawable.status_done;
		case BLUE:
			if (hasSubtasks()) return altBg ? R.drawable.status_blue_sub2 : R.drawable.status_blue_sub;
			else return R.drawable.status_blue;
		case GREEN:
			if (hasSubtasks()) return altBg ? R.drawable.status_green_sub2 : R.drawable.status_green_sub;
			else return R.drawable.status_green;
		case YELLOW:
			if (hasSubtasks()) return altBg ? R.drawable.status_yellow_sub2 : R.drawable.status_yellow_sub;
			else return R.drawable.status_yellow;
		case ORANGE:
			if (hasSubtasks()) return altBg ? R.drawable.status_orange_sub2 : R.drawable.status_orange_sub;
			else return R.drawable.status_orange;
		case RED:
			if (hasSubtasks()) return altBg ? R.drawable.status_red_sub2 : R.drawable.status_red_sub;
			else return R.drawable.status_red;
		case EXPIRED:
			if (hasSubtasks()) return altBg ? R.drawable.status_restart_sub2 : R.drawable.status_restart_sub;
			else return R.drawable.status_restart;
		case WAITING:
			if (hasSubtasks()) return altBg ? R.drawable.status_waiting_sub2 : R.drawable.status_waiting_sub;
			else return R.drawable.status_waiting;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Stores a read-only view, so callers must add subtasks through this setter rather than
	 * through the field.
	 */
	public void setSubtasks(List subtasks) {
		this.subtasks = Collections.unmodifiableList(subtasks);
	}
	
	public boolean hasSubtasks() {
		return !subtasks.isEmpty();
	}
	
	public boolean isScheduledToday() {
		Calendar cal = Calendar.getInstance();
		return daysOfWeek.isDaySet(cal.get(Calendar.DAY_OF_WEEK));
	}
	
	/**
	 * Matches subtasks by id, so the given one is skipped; with no other subtasks the result is
	 * true.
	 */
	public boolean areOtherSubtasksDone(HabitCheck subtask) {
		for (HabitCheck other : (List<HabitCheck>) subtasks) {
			if (!other.id.equals(subtask.id)) {
				if (!other.isCheckedToday()) return false;
			}
		}
		return true;
	}
	
	/**
	 * True only past the same 120-minute limit at which computeStatus turns to EXPIRED.
	 */
	public boolean isOverdue() {
		if (!isCheckedToday() && isScheduledToday()) {
			Calendar now = Calendar.getInstance();
			Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
			scheduledTime.add(Calendar.MINUTE, 120);
			return scheduledTime.before(now);
		} else {
			return false;
		}
	}
	
	/**
	 * These are the three states in which badgeIcon uses the gray badge.
	 */
	public boolean isFinished() {
		return status == HabitStatus.CHECKED ||
				status == HabitStatus.WAITING ||
				status == HabitStatus.EXPIRED;
	}

	/**
	 * A check counts for today only if it is strictly after today's midnight.
	 */
	public boolean isCheckedToday() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastCheck);
		return cal.after(CalendarUtils.startOfDay());
	}

	/**
	 * A habit that was never dismissed is not dismissed today.
	 */
	public boolean isDismissedToday() {
		if (lastDismiss == null) {
			return false;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(lastDismiss);
			return cal.after(CalendarUtils.startOfDay());
		}
	}

	/**
	 * Returns the distance to scheduled time plus 120 minutes as a positive count either way, so
	 * callers need isOverdue to know which side they are on; for a 9:00 schedule at 10:30 it
	 * returns 30.
	 */
	public int minutesToDeadline() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 120);
		if (scheduledTime.before(now)) {
			// overdue
			return (int)(now.getTime().getTime() - scheduledTime.getTime().getTime()) / 1000 / 60;
		} else {
			return (int)(scheduledTime.getTime().getTime() - now.getTime().getTime()) / 1000 / 60;
		}
	}

	/**
	 * Only the five countdown bands have notification icons; every other status returns -1.
	 */
	public int notificationIcon() {
		switch (status) {
		case RED:
			return R.drawable.notify_red;
		case ORANGE:
			return R.drawable.notify_orange;
		case YELLOW:
			return R.drawable.notify_yellow;
		case GREEN:
			return R.drawable.notify_green;
		case BLUE:
			return R.drawable.notify_blue;
		default:
			return -1;
		}
	}
	
	/**
	 * Uses the highest milestone the current streak reaches; a streak of 10 reaches 8 at index 4
	 * and returns the fifth badge. A streak of 0 has no badge.
	 */
	public int badgeIcon() {
		int streak = currentStreak();
		if (streak == 0) return -1;
		for (int i = BADGE_ICONS.length - 1; i >= 0; i--) {
			if (streak >= MILESTONES[i]) {
				if (status == HabitStatus.CHECKED || status == HabitStatus.WAITING ||
						status == HabitStatus.EXPIRED) {
					return BADGE_GRAY_ICONS[i];
				} else {
					return BADGE_ICONS[i];
				}
			}
		}
		return -1;
	}
	
	/**
	 * For a streak of 10 between milestones 8 and 13, progress is 2 / 5, giving 40.
	 */
	public int progressPercent() {
		int streak = currentStreak();
		int l = lowerMilestone();
		int u = upperMilestone();
		// Streaks below 4 show no progress at all.
		if (streak < 4) return 0;
		// A checked streak sitting exactly on a milestone shows full instead of 0, and so does a
		// streak from the last milestone on, which has no next one.
		if ((status == HabitStatus.CHECKED && streak == l) || u == l) return 100;
		else return (int)((streak - l) / (float)(u - l) * 100);
	}
	
	/**
	 * Reports 0 once the streak is broken, even if the stored value has not been reset yet.
	 */
	public int currentStreak() {
		return isStreakBroken() ? 0 : streak;
	}
	
    public String scheduledTimeText() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
		return TIME_FORMAT.format(cal.getTime());
    }

	/**
	 * Gives the next scheduled time from now, today or tomorrow, without consulting daysOfWeek.
	 */
	public long nextScheduledMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
	
	/**
	 * Each deadline method returns the next moment that is N minutes after the scheduled time;
	 * these moments are the band boundaries used in computeStatus. For a 9:00 schedule at 9:30
	 * this one returns tomorrow at 9:24.
	 */
	public long deadlineAfter24MinMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 24);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
	
	public long deadlineAfter48MinMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 48);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
	
	public long deadlineAfter72MinMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 72);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
	
	public long deadlineAfter96MinMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 96);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
	
	public long deadlineAfter120MinMillis() {
		Calendar now = Calendar.getInstance();
		Calendar scheduledTime = CalendarUtils.atTime(hour, minute);
		scheduledTime.add(Calendar.MINUTE, 120);
		if (now.after(scheduledTime)) {
			scheduledTime.add(Calendar.DATE, 1);
		}
		return scheduledTime.getTimeInMillis();
	}
}
