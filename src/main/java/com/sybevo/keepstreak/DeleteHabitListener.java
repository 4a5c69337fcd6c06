/*
 * Removes a habit after confirmation: it cancels the habit's alarms, deletes the habit row and the
 * subtask and obstacle rows tied to its id, then goes back.
 */
package com.sybevo.keepstreak;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.sybevo.keepstreak.data.HabitContentProvider;

class DeleteHabitListener implements DialogInterface.OnClickListener {

    final DeleteHabitDialogFragment dialog;

    DeleteHabitListener(DeleteHabitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = ContentUris.withAppendedId(HabitContentProvider.habitsUri, this.dialog.habitId);
        // Alarms are cancelled by the habit's item uri before the row that uri points to is
        // deleted.
        AlarmScheduler.cancelAll(this.dialog.getActivity(), uri);
        // These deletes run synchronously on the UI thread, and an id with no matching row deletes
        // nothing.
        this.dialog.getActivity().getContentResolver().delete(HabitContentProvider.habitsUri, "_id=" + this.dialog.habitId, null);
        this.dialog.getActivity().getContentResolver().delete(HabitContentProvider.subtasksUri, "habitId=" + this.dialog.habitId, null);
        this.dialog.getActivity().getContentResolver().delete(HabitContentProvider.obstaclesUri, "habitId=" + this.dialog.habitId, null);
        // Goes back because the habit that was shown no longer exists.
        this.dialog.getActivity().onBackPressed();
    }
}
