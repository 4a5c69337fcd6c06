/*
 * Handles taps on a habit row's status icon. For a habit with subtasks, a tap toggles the subtask
 * list, swaps in the matching icon and tells the expanded listener. For any other habit, a tap
 * counts only while the row is checkable: it disables the icon and asks the habit listener, if one
 * is set, to check the habit.
 */
package com.sybevo.keepstreak.view;

import android.view.View;

import com.sybevo.keepstreak.data.Habit;

class HabitStatusClickListener implements View.OnClickListener
{
	final HabitDetailsView	detailsView;
	final Habit				habit;

	HabitStatusClickListener(HabitDetailsView detailsView, Habit habit)
	{
		this.detailsView = detailsView;
		this.habit = habit;
	}

	@Override
	public void onClick(View v)
	{
		if (habit.hasSubtasks()) {
			// Special treatment for habit with subtasks.
			if (detailsView.subtasksLayout.getVisibility() == View.VISIBLE) {
				// Collapse.
				detailsView.statusImage.setImageResource(habit
						.statusIcon(false));
				detailsView.subtasksLayout.setVisibility(View.GONE);
				detailsView.habitExpandedListener.onHabitCollapsed(habit);
			} else {
				// Expand.
				detailsView.statusImage.setImageResource(habit.statusIcon(true));
				detailsView.subtasksLayout.setVisibility(View.VISIBLE);
				detailsView.habitExpandedListener.onHabitExpanded(habit);
			}
		} else if (detailsView.checkable) {
			// Only allow a habit to be checked when it's allowed.
			detailsView.statusImage.setClickable(false);
			if (detailsView.habitListener != null) {
				detailsView.habitListener.onCheckRequested(habit);
			}
		}
	}
}
