/*
 * Runs on a Timer thread and only posts a ListRefreshRunnable to the handler, so the refresh
 * itself runs on the handler's looper thread.
 */
package com.sybevo.keepstreak;

import android.os.Handler;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final HabitListFragment fragment;
    final Handler handler;

    RefreshTask(HabitListFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new ListRefreshRunnable(this));
    }
}
