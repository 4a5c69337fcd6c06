/*
 * Opens a time picker preset to the edit fragment's hour and minute and sends the picked time back
 * to that fragment.
 */
package com.sybevo.keepstreak;

import android.view.View;

class OpenTimePickerListener implements View.OnClickListener {

    final EditHabitFragment fragment;

    OpenTimePickerListener(EditHabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TimePickerFragment timeDialog = new TimePickerFragment();
        timeDialog.setTime(fragment.hour, fragment.minute);
        // The target is required, because the picker reports through the target's onActivityResult
        // when it is dismissed.
        timeDialog.setTargetFragment(fragment, 0);
        timeDialog.show(fragment.getFragmentManager(), "timePicker");
    }
}
