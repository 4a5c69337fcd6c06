package com.sybevo.keepstreak;

import com.sybevo.keepstreak.b.UpdateStreakTask;

/**
 * Undo action for a check-in made from the habit list.
 */
class UndoCheckListener implements com.d.a.c.a_2 {

    final CheckHabitTask task;

    UndoCheckListener(CheckHabitTask task) {
        this.task = task;
    }

    @Override
    public void a(com.d.a.n snackbar) {
        // Undo restores the streak from habit2, not from the habit given to the check-in task.
        new UpdateStreakTask(task.fragment.getActivity(), task.habit2).execute();
    }
}
