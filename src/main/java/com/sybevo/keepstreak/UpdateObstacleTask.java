/*
 * Rewrites the text and solution of one obstacle row, found by id, on a background thread; the
 * row's habit link is left as it is.
 */
package com.sybevo.keepstreak;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

class UpdateObstacleTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long obstacleId;
    private final String obstacle;
    private final String solution;

    public UpdateObstacleTask(ContentResolver resolver, long obstacleId, String obstacle, String solution) {
        this.resolver = resolver;
        this.obstacleId = obstacleId;
        this.obstacle = obstacle;
        this.solution = solution;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Holds two values for the two columns being changed; habitId is not among them.
        ContentValues values = new ContentValues(2);
        values.put("obstacle", obstacle);
        values.put("solution", solution);
        // An id that matches no row updates nothing, and the returned count is dropped.
        resolver.update(HabitContentProvider.obstaclesUri, values, "_id=" + obstacleId, null);
        return null;
    }
}
