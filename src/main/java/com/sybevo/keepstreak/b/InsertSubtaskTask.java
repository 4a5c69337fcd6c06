/*
 * Inserts one subtask row linking name to habitId on a background thread. The habit must already
 * have its stored id, since the row only records it.
 */
package com.sybevo.keepstreak.b;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

public class InsertSubtaskTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final long habitId;
    private final String name;

    public InsertSubtaskTask(ContentResolver resolver, long habitId, String name) {
        this.resolver = resolver;
        this.habitId = habitId;
        this.name = name;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Capacity 2 matches the two columns put here; lastCheck is not set by this task.
        ContentValues values = new ContentValues(2);
        values.put("habitId", habitId);
        values.put("name", name);

        // The URI of the new row is discarded, so callers never learn its id from this task.
        resolver.insert(HabitContentProvider.subtasksUri, values);

        return null;
    }
}
