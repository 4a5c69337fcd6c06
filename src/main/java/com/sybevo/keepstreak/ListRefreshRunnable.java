package com.sybevo.keepstreak;

/**
 * Redraws the habit rows by notifying the adapter of the fragment held by the given RefreshTask.
 */
class ListRefreshRunnable implements Runnable {

    final RefreshTask task;

    ListRefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.habitAdapter.notifyDataSetChanged();
    }

}
