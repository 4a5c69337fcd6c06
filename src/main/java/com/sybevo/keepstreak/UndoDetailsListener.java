package com.sybevo.keepstreak;

import com.sybevo.keepstreak.b.UpdateStreakTask;

/**
 * Undo action for a check-in made from the details screen.
 */
class UndoDetailsListener implements com.d.a.c.a_2 {

    final CheckDetailsTask task;

    UndoDetailsListener(CheckDetailsTask task) {
        this.task = task;
    }

    @Override
    public void a(com.d.a.n snackbar) {
        // Undo restores the streak from habit3, not from the habit given to the check-in task.
        new UpdateStreakTask(task.fragment.getActivity(), task.habit3).execute();
    }
}
