/*
 * Shows subtask rows from a cursor as deletable SubtaskViews, turning each row into a HabitCheck
 * at bind time.
 */
package com.sybevo.keepstreak;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.view.SubtaskListener;
import com.sybevo.keepstreak.view.SubtaskView;

public class SubtaskCursorAdapter extends CursorAdapter {

    private SubtaskListener subtaskListener;


    public SubtaskCursorAdapter(Context context) {
        // Starts with no cursor and no flags, so the list stays empty until a cursor is supplied.
        super(context, null, 0);
    }

    public void setSubtaskListener(SubtaskListener subtaskListener) {
        this.subtaskListener = subtaskListener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Recycled views are rebound here, so only the subtask changes from row to row.
        HabitCheck subtask = HabitCheck.fromCursor(cursor);
        ((SubtaskView) view).setSubtask(subtask);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        SubtaskView subtaskView = new SubtaskView(context);
        // Each new view starts in an unset state and gets the listener current at creation;
        // setting the listener later does not reach views already made.
        subtaskView.updateState(false, false);
        subtaskView.setAllowDelete(true);
        subtaskView.setSubtaskListener(subtaskListener);
        return subtaskView;
    }
}
