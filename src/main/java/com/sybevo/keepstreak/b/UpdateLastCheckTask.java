/*
 * Stamps the current time as lastCheck on one subtask row, off the main thread. The update count
 * is ignored and nothing is reported back.
 */
package com.sybevo.keepstreak.b;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

import java.util.Date;

public class UpdateLastCheckTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final long subtaskId;

    public UpdateLastCheckTask(ContentResolver resolver, long subtaskId) {
        this.resolver = resolver;
        this.subtaskId = subtaskId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues(1);
        values.put("lastCheck", new Date().getTime());

        // If no subtask has this id, the update changes nothing and no error is raised.
        resolver.update(HabitContentProvider.subtasksUri, values, "_id=" + subtaskId, null);

        return null;
    }
}
