/*
 * Shows a time picker set to the preset hour and minute, or to the current time, and returns the
 * chosen time to its target fragment through onActivityResult when the dialog closes. onTimeSet
 * only stores the values, and onDismiss sends them.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * -1 marks a value that has not been set.
     */
    private int hour = -1;
    private int minute = -1;

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If either field is -1, both fall back to the current clock time, for example 14:05.
        if (hour == -1 || minute == -1) {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
        // Uses 24-hour mode when the device setting asks for it.
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // send result back to target fragment
        Intent data = new Intent();
        data.putExtra("hour", hour);
        data.putExtra("minute", minute);
        // This also runs on cancel, so the target then gets the preset or current time; request
        // code 0 and RESULT_OK are sent either way, and a target fragment must be set before the
        // dialog is shown.
        getTargetFragment().onActivityResult(0, Activity.RESULT_OK, data);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

}
