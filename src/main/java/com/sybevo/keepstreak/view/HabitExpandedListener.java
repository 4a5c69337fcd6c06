/*
 * Callbacks fired when a habit row hides or shows its subtask list.
 */
package com.sybevo.keepstreak.view;

import com.sybevo.keepstreak.data.Habit;

public interface HabitExpandedListener
{
	void onHabitCollapsed(Habit habit);
	void onHabitExpanded(Habit habit);
}
