package com.sybevo.keepstreak;

import com.sybevo.keepstreak.b.UpdateStreakTask;
import com.zenbevex.layout.TimerLayout;
import com.zenbevex.layout.listener.ActionClickListener;

/**
 * Undo action for a check-in made from the habit list.
 */
class UndoCheckListener implements ActionClickListener {

    final CheckHabitTask task;

    UndoCheckListener(CheckHabitTask task) {
        this.task = task;
    }

    @Override
    public void onActionClicked(TimerLayout layout) {
        // Undo restores the streak from undoHabit, not from the habit given to the check-in task.
        new UpdateStreakTask(task.fragment.getActivity(), task.undoHabit).execute();
    }
}
