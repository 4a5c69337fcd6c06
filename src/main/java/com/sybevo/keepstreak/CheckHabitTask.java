package com.sybevo.keepstreak;

import android.content.Context;

import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.b.CheckInTask;
import com.zenbevex.layout.TimerLayout;

/**
 * Check-in task for the habit list; after the base class finishes, it may show a quote and always
 * offers an undo bar that uses undoHabit.
 */
class CheckHabitTask extends CheckInTask {

    final HabitListFragment fragment;
    final Habit undoHabit;

    CheckHabitTask(HabitListFragment fragment, Context context, Habit habit, Habit undoHabit) {
        super(context, habit);
        this.fragment = fragment;
        this.undoHabit = undoHabit;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The base class's post-execute work runs before the quote and undo are shown.
        super.onPostExecute(result);
        // show dialog with a quote
        if (System.currentTimeMillis() % 5 == 0) {
            QuoteDialogFragment quoteDialog = new QuoteDialogFragment();
            quoteDialog.show(fragment.getFragmentManager(), "QuoteDialogFragment");
        }
        // show the snackbar
        TimerLayout.with(fragment.getActivity())
                .text(R.string.snackbar_checked)
                .actionLabel(R.string.snackbar_undo)
                .actionListener(new UndoCheckListener(this))
                .duration(TimerLayout.Duration.LENGTH_LONG)
                .show(fragment.getActivity());
    }
}
