package com.sybevo.keepstreak;

import com.sybevo.keepstreak.b.UpdateStreakTask;
import com.zenbevex.layout.TimerLayout;
import com.zenbevex.layout.listener.ActionClickListener;

/**
 * Undo action for a check-in made from the details screen.
 */
class UndoDetailsListener implements ActionClickListener {

    final CheckDetailsTask task;

    UndoDetailsListener(CheckDetailsTask task) {
        this.task = task;
    }

    @Override
    public void onActionClicked(TimerLayout layout) {
        // Undo restores the streak from undoHabit, not from the habit given to the check-in task.
        new UpdateStreakTask(task.fragment.getActivity(), task.undoHabit).execute();
    }
}
