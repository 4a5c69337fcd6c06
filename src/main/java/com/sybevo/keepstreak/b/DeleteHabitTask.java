package com.sybevo.keepstreak.b;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

public class DeleteHabitTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final long habitId;

    public DeleteHabitTask(ContentResolver resolver, long habitId) {
        this.resolver = resolver;
        this.habitId = habitId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        resolver.delete(HabitContentProvider.subtasksUri, "_id=" + habitId, null);

        return null;
    }
}
