/*
 * Inserts a new obstacle and its solution for one habit on a background thread; the uri of the new
 * row is not returned.
 */
package com.sybevo.keepstreak;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

class InsertObstacleTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long habitId;
    private final String obstacle;
    private final String solution;

    public InsertObstacleTask(ContentResolver resolver, long habitId, String obstacle, String solution) {
        this.resolver = resolver;
        this.habitId = habitId;
        this.obstacle = obstacle;
        this.solution = solution;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A capacity of 3 matches the three columns put below.
        ContentValues values = new ContentValues(3);
        values.put("habitId", habitId);
        values.put("obstacle", obstacle);
        values.put("solution", solution);
        // Example: habitId 7 with obstacle "Rain" and solution "Run indoors" adds one row linked
        // to habit 7; empty strings are stored as given.
        resolver.insert(HabitContentProvider.obstaclesUri, values);
        return null;
    }
}
