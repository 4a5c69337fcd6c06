/*
 * Keeps subtask names in memory and shows each one as a deletable SubtaskView built from its name.
 * Callers add, remove or replace names, and every change calls notifyDataSetChanged so the list
 * redraws.
 */
package com.sybevo.keepstreak;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybevo.keepstreak.data.HabitCheck;
import com.sybevo.keepstreak.view.SubtaskListener;
import com.sybevo.keepstreak.view.SubtaskView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SubtaskListAdapter extends BaseAdapter {

    private Context context;
    private SubtaskListener subtaskListener;
    /**
     * Holds Strings, and duplicates are allowed.
     */
    private ArrayList subtasks = new ArrayList();

    public SubtaskListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener is attached when a view is created, so views made before setSubtaskListener
     * keep the earlier value.
     */
    private View createView() {
        SubtaskView subtaskView = new SubtaskView(context);
        subtaskView.updateState(false, false);
        subtaskView.setAllowDelete(true);
        subtaskView.setSubtaskListener(subtaskListener);
        return subtaskView;
    }

    public List getSubtasks() {
        // Returns a read-only view over the live list: later adds and removes show through it, but
        // callers cannot change it.
        return Collections.unmodifiableList(subtasks);
    }

    public void setSubtaskListener(SubtaskListener subtaskListener) {
        this.subtaskListener = subtaskListener;
    }

    public void addSubtask(String subtask) {
        subtasks.add(subtask);
        notifyDataSetChanged();
    }

    /**
     * Replaces all current names with the given ones; an empty list empties the adapter.
     */
    public void replaceSubtasks(List subtasks) {
        this.subtasks.clear();
        this.subtasks.addAll(subtasks);
        notifyDataSetChanged();
    }

    public void removeSubtask(String subtask) {
        // Removes only the first equal name, so with ["Read", "Read"] one "Read" stays; an absent
        // name changes nothing but still triggers a redraw.
        subtasks.remove(subtask);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subtasks.size();
    }

    @Override
    public Object getItem(int position) {
        return subtasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no view to recycle; otherwise the old view is rebound.
        if (convertView == null) {
            convertView = createView();
        }
        SubtaskView view = (SubtaskView) convertView;
        // Each row is built from its name alone through HabitCheck.fromName.
        view.setSubtask(HabitCheck.fromName((String) subtasks.get(position)));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions shift when a subtask is removed, so the ids are not stable.
        return false;
    }
}
