package com.sybevo.keepstreak.view;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;

/**
 * Subtask listener. Notified when a subtask is checked or deleted.
 */

public interface SubtaskListener {


    /**
     * Sent only when the box becomes checked; unchecking sends nothing.
     */
    void onSubtaskChecked(Habit habit, HabitCheck subtask);

    void onSubtaskDelete(HabitCheck subtask);
}
