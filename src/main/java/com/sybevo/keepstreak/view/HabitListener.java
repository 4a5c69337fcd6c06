/*
 * One listener for obstacle, reason and subtask actions, plus check requests.
 */
package com.sybevo.keepstreak.view;

import com.sybevo.keepstreak.data.Habit;

public interface HabitListener extends ObstacleActionListener, ReasonListener, SubtaskListener {
    void onCheckRequested(Habit habit);
}
