/*
 * On the posting handler's thread, asks the notification activity's loader manager for loader 1,
 * with the activity as its callbacks.
 */
package com.sybevo.keepstreak;

class RefreshLoaderRunnable implements Runnable {

    final RefreshLoaderTask task;

    RefreshLoaderRunnable(RefreshLoaderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.getLoaderManager().initLoader(1, null, task.activity);
    }
}
