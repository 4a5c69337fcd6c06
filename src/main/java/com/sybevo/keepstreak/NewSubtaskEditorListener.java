/*
 * When the keyboard's Done action fires, adds the typed subtask to the edit screen and clears the
 * input for the next one.
 */
package com.sybevo.keepstreak;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NewSubtaskEditorListener implements TextView.OnEditorActionListener {

    final EditHabitFragment fragment;

    NewSubtaskEditorListener(EditHabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions, and Done on an empty field, are ignored; text made only of spaces counts
        // as non-empty.
        if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(fragment.subtaskInput.getText())) {
            fragment.addSubtask(fragment.subtaskInput.getText().toString());
            fragment.subtaskInput.setText("");
        }
        // Returning false lets the default handling of the action run as well.
        return false;
    }
}
