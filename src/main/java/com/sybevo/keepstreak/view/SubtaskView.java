/*
 * Shows one subtask row, inflated from a layout, with a check box, a name and a delete button.
 * Clicks on the check box and the delete button go to helper listeners that read this view's
 * listener, habit and subtask fields directly. So the listener, habit and subtask should be set
 * before the user can click. setSubtask also sets the check state, the name and the text color,
 * and updateState and setAllowDelete switch parts of the row on or off.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.keepstreak.R;
import com.sybevo.keepstreak.data.Habit;
import com.sybevo.keepstreak.data.HabitCheck;

public class SubtaskView extends RelativeLayout {

    CheckBox checkBox;
    private TextView nameText;
    private View deleteButton;
    SubtaskListener listener;

    Habit habit;
    HabitCheck subtask;


    public SubtaskView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        inflate(context, R.layout.view_subtask, this);
        checkBox = (CheckBox) findViewById(R.id.subtask_check_box);
        nameText = (TextView) findViewById(R.id.subtask_name);
        deleteButton = findViewById(R.id.delete_subtask);

        checkBox.setOnClickListener(new SubtaskCheckListener(this));
        deleteButton.setOnClickListener(new SubtaskDeleteListener(this));
        // The delete button starts hidden until setAllowDelete(true) shows it.
        deleteButton.setVisibility(GONE);
    }


    public void updateState(boolean enabled, boolean showCheckBox) {
        setEnabled(enabled);
        // GONE rather than INVISIBLE, so a hidden check box takes no layout space.
        if (showCheckBox) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }


    public void setAllowDelete(boolean enabled) {
        if (enabled) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }


    public void setHabit(Habit habit) {
        this.habit = habit;
    }


    public void setSubtask(HabitCheck subtask) {
        this.subtask = subtask;
        boolean checked = subtask.isCheckedToday();
        this.checkBox.setChecked(checked);
        // A subtask already checked today gets a disabled box, so it cannot be tapped again. Only
        // unchecked subtasks can still send a check event.
        this.checkBox.setEnabled(!checked);
        nameText.setText(subtask.name);

        // set text color for checked subtask
        int primaryColor = nameText.getContext().getResources().getColor(
                android.R.color.primary_text_light);
        int hiddenColor = nameText.getContext().getResources().getColor(
                android.R.color.tertiary_text_light);
        // A subtask checked today gets the lighter tertiary text color, and any other subtask gets
        // the primary color.
        if (subtask.isCheckedToday()) {
            nameText.setTextColor(hiddenColor);
        } else {
            nameText.setTextColor(primaryColor);
        }
    }


    public void setSubtaskListener(SubtaskListener listener) {
        this.listener = listener;
    }
}
