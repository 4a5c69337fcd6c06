/*
 * Deletes one subtask row by id on a background thread. The id is joined into the selection as a
 * plain number, so no selection arguments are needed.
 */
package com.sybevo.keepstreak.b;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

public class DeleteSubtaskTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final long subtaskId;

    public DeleteSubtaskTask(ContentResolver resolver, long subtaskId) {
        this.resolver = resolver;
        this.subtaskId = subtaskId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        resolver.delete(HabitContentProvider.subtasksUri, "_id=" + subtaskId, null);

        // The task yields no result, and nothing is done after it finishes.
        return null;
    }
}
