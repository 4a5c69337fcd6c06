/*
 * Feeds habit rows from a cursor into HabitDetailsView rows and attaches to each habit its subtask
 * rows, which loadSubtasks groups by habit id. loadSubtasks must be given a non-null cursor before
 * rows are bound, because bindView reads the subtask map directly; isLoaded reports whether that
 * has happened. Each row reports expand and collapse back to the adapter, which keeps the expanded
 * ids so a reused view is redrawn in the state the user left it.
 */
package com.sybevo.keepstreak;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.view.HabitDetailsView;
import com.sybevo.keepstreak.view.HabitExpandedListener;
import com.sybevo.keepstreak.view.HabitListener;

import java.util.HashSet;
import java.util.Set;

public class HabitListAdapter extends CursorAdapter implements HabitExpandedListener {
    private ListMultimap subtasks;
    private HabitListener habitListener;
    private boolean premium;
    /**
     * Expansion is kept here, not in the views, because CursorAdapter reuses one view for many
     * rows.
     */
    private final Set expandedHabitIds = new HashSet();

    public HabitListAdapter(Context context) {
        // Starts with no cursor and flags 0, so no content observer is registered and the list
        // stays empty until a cursor is supplied.
        super(context, null, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Habit habit = Habit.fromCursor(cursor);
        // A habit with no subtask rows gets an empty list, since a Guava multimap get never
        // returns null.
        habit.setSubtasks(this.subtasks.get(habit.id));
        ((HabitDetailsView)view).setHabitListener(this.habitListener);
        ((HabitDetailsView)view).setHabitExpandedListener(this);
        ((HabitDetailsView)view).bindHabit(habit, this.expandedHabitIds.contains(habit.id));
        ((HabitDetailsView)view).setPremium(this.premium);
        view.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.habit_details_padding), 0, 0);
    }

    public boolean isLoaded() {
        return this.subtasks != null;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public void loadSubtasks(Cursor cursor) {
        if(cursor == null) {
            this.subtasks = null;
        } else {
            if(this.subtasks == null) {
                this.subtasks = ArrayListMultimap.create();
            } else {
                // Reuses the map but empties it, so rows from an earlier cursor never linger.
                this.subtasks.clear();
            }

            // Rewinds to before the first row so the loop reads every row even if the cursor was
            // already walked.
            cursor.moveToPosition(-1);

            // Group the rows by the habit they belong to
            while(cursor.moveToNext()) {
                HabitCheck check = HabitCheck.fromCursor(cursor);
                this.subtasks.put(check.habitId, check);
            }

        }
    }

    @Override
    public void onHabitCollapsed(Habit habit) {
        this.expandedHabitIds.remove(habit.id);
    }

    @Override
    public void onHabitExpanded(Habit habit) {
        this.expandedHabitIds.add(habit.id);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new HabitDetailsView(context);
    }

    public void setHabitListener(HabitListener listener) {
        this.habitListener = listener;
    }

    public void enablePremium() {
        this.premium = true;
        // Rebinds the visible rows so each view receives setPremium(true).
        this.notifyDataSetChanged();
    }
}
