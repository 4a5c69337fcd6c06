/*
 * Stores a new reason text on one habit row, found by id, on a background thread; the row's other
 * columns stay unchanged.
 */
package com.sybevo.keepstreak;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

class UpdateReasonTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long habitId;
    private final String reason;

    public UpdateReasonTask(ContentResolver resolver, long habitId, String reason) {
        this.resolver = resolver;
        this.habitId = habitId;
        this.reason = reason;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues(1);
        values.put("reason", reason);
        // Example: habitId 3 with reason "Feel better" sets that column on row 3 only, while an
        // unknown id changes no row.
        resolver.update(HabitContentProvider.habitsUri, values, "_id=" + habitId, null);
        return null;
    }
}
