/*
 * Deletes one obstacle row by id on a background thread and reports no result.
 */
package com.sybevo.keepstreak;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.sybevo.keepstreak.data.HabitContentProvider;

class DeleteObstacleTask extends AsyncTask<Void, Void, Void> {

    private final ContentResolver resolver;
    private final long obstacleId;

    public DeleteObstacleTask(ContentResolver resolver, long obstacleId) {
        this.resolver = resolver;
        this.obstacleId = obstacleId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An id that matches no row removes nothing, and the count returned by delete is dropped.
        resolver.delete(HabitContentProvider.obstaclesUri, "_id=" + obstacleId, null);
        return null;
    }
}
