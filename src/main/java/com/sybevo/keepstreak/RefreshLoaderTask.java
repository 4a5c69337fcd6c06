/*
 * A timer task that passes each tick to the given handler, so the loader call in
 * RefreshLoaderRunnable runs there instead of on the timer's thread.
 */
package com.sybevo.keepstreak;

import android.os.Handler;

import java.util.TimerTask;

class RefreshLoaderTask extends TimerTask {

    final NotificationActivity activity;
    final Handler handler;

    RefreshLoaderTask(NotificationActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new RefreshLoaderRunnable(this));
    }
}
